/*
 * Declares the binding type for the forgot-password layout, exposing its email field as a public
 * final field. inflate loads R.layout.fragment_forgot_password through
 * ViewDataBinding.inflateInternal and casts the result to this type. The binder and presenter come
 * in through the abstract setters and are applied by the concrete subclass on its next binding
 * pass.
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

public abstract class ForgotPasswordBinding extends ViewDataBinding {

    public final EditText mEmail;
    protected ActionDialogFragment mPresenter;
    protected AbstractBinder mBinder;

    protected ForgotPasswordBinding(Object bindingComponent, View root, int localFieldCount, EditText email)
    {
        super(bindingComponent, root, localFieldCount);
        mEmail = email;
    }

    /**
     * Passes on DataBindingUtil's default component, so callers without a custom
     * DataBindingComponent use this overload.
     */
    public static ForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent)
    {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated Method inflate is deprecated
     */
    @Deprecated
    public static ForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent)
    {
        return (ForgotPasswordBinding)ViewDataBinding.inflateInternal(inflater, com.align.android.R.layout.fragment_forgot_password, parent, attachToParent, bindingComponent);
    }

    public abstract void setBinder(AbstractBinder binder);

    public abstract void setPresenter(ActionDialogFragment presenter);

}
