/*
 * Declares the binding type for the change-password layout, exposing its password field and one
 * other view as public final fields. inflate loads R.layout.fragment_change_password through
 * ViewDataBinding.inflateInternal and casts the result to this type. Callers then supply a binder
 * and a presenter through the abstract setters, which the concrete subclass stores and pushes into
 * its views on the next binding pass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.building.ui2.ActionDialogFragment;
import com.midanor.building.model.binder.AbstractBinder;

public abstract class ChangePasswordBinding extends ViewDataBinding {

    public final View mFooter;
    public final EditText mPassword;
    protected AbstractBinder mBinder;
    protected ActionDialogFragment mPresenter;

    protected ChangePasswordBinding(Object bindingComponent, View root, int localFieldCount, View footer, EditText password)
    {
        super(bindingComponent, root, localFieldCount);
        mFooter = footer;
        mPassword = password;
    }

    /**
     * Passes on DataBindingUtil's default component; attachToParent has the usual LayoutInflater
     * meaning of adding the inflated root to parent.
     */
    public static ChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Method inflate is deprecated
     */
    @Deprecated
    public static ChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent)
    {
        return (ChangePasswordBinding)ViewDataBinding.inflateInternal(inflater, com.align.android.R.layout.fragment_change_password, parent, attachToParent, bindingComponent);
    }

    public abstract void setBinder(AbstractBinder binder);

    public abstract void setPresenter(ActionDialogFragment presenter);

}
