/*
 * Base binding for one vehicle row in a list. It holds a single vehicle variable with an abstract
 * setter and a getter that returns the last value set. The inflate helpers create the row from
 * R.layout.list_item_vehicle.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.align.android.R;
import com.midanor.building.model.VehicleResponseObject;

public abstract class ListItemVehicleBinding extends ViewDataBinding {

    protected ListItemVehicleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    protected VehicleResponseObject vehicle;

    public abstract void setVehicle(@Nullable VehicleResponseObject vehicle);
    /**
     * Returns the vehicle last passed to setVehicle, or null if none was set.
     */
    @Nullable
    public VehicleResponseObject getVehicle() {
        return this.vehicle;
    }
    @NonNull
    public static ListItemVehicleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ListItemVehicleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates list_item_vehicle, with the same attachToRoot rules as LayoutInflater.
        return (ListItemVehicleBinding) inflateInternal(inflater, R.layout.list_item_vehicle, root, attachToRoot, bindingComponent);
    }
}
