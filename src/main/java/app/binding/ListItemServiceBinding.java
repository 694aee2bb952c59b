/*
 * Data-binding base for the list_item_service row. It exposes the row's rounded image view and
 * holds the bound ServiceResponseObject, which the subclass setter stores before scheduling a
 * rebind. The inflate methods create the concrete binding from the list_item_service layout
 * through the data-binding library, using the default component unless one is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.align.android.R;
import com.joooonho.SelectableRoundedImageView;
import com.midanor.building.model.ServiceResponseObject;

public abstract class ListItemServiceBinding extends ViewDataBinding {

    protected ListItemServiceBinding(Object bindingComponent, View root, int localFieldCount
        , SelectableRoundedImageView image) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
    }
    protected ServiceResponseObject service;
    public final SelectableRoundedImageView image;
    public abstract void setService(ServiceResponseObject service);

    /**
     * Returns the last service set, or null before any has been set.
     */
    public ServiceResponseObject getService() {
        return service;
    }

    public static ListItemServiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ListItemServiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast relies on the list_item_service layout producing this binding type.
        return (ListItemServiceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_item_service, root, attachToRoot, bindingComponent);
    }
}
