/*
 * Declares the views and bindable variables of the call-vehicle layout: an included footer
 * binding, an image, a RecyclerView list, a progress bar, a title and two containers. It adds a
 * loading flag and a vehicle to the view model, binder and action variables of the other screens.
 * A subclass implements the five setters, and getBinder exposes the binder it was given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.building.ui2.ActionDialogFragment;
import com.align.android.R;
import com.midanor.building.model.Action;
import com.midanor.building.model.VehicleResponseObject;
import com.midanor.building.model.binder.AbstractBinder;

public abstract class FragmentCallVehicleBinding extends ViewDataBinding {

    /**
     * Unlike the add screens, this base class takes the included footer binding directly as a
     * constructor argument and exposes it as a public field.
     */
    protected FragmentCallVehicleBinding(Object _bindingComponent, View _root, int _localFieldCount, ActionBinding footerActionViewModel, ImageView image, RecyclerView vehicleList, ProgressBar progressBar, TextView titleText, LinearLayout dataContainer, LinearLayout footer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.footerActionViewModel = footerActionViewModel;
        this.image = image;
        this.vehicleList = vehicleList;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.dataContainer = dataContainer;
        this.footer = footer;
    }
    public final ActionBinding footerActionViewModel;
    public final ImageView image;
    public final RecyclerView vehicleList;
    public final ProgressBar progressBar;
    public final TextView titleText;
    public final LinearLayout dataContainer;
    public final LinearLayout footer;
    protected ActionDialogFragment viewModel;
    protected AbstractBinder binder;
    /**
     * loading is a primitive boolean, so it starts as false until setLoading is called.
     */
    protected boolean loading;
    protected VehicleResponseObject vehicle;
    protected Action action;

    public abstract void setViewModel(@Nullable ActionDialogFragment viewModel);
    public abstract void setAction(@Nullable Action action);
    public abstract void setLoading(boolean loading);
    public abstract void setBinder(@Nullable AbstractBinder binder);
    public abstract void setVehicle(@Nullable VehicleResponseObject vehicle);
    @Nullable
    public AbstractBinder getBinder() {
        return this.binder;
    }
    @NonNull
    public static FragmentCallVehicleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCallVehicleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates fragment_call_vehicle and casts the resulting binding to this type.
        return (FragmentCallVehicleBinding) inflateInternal(inflater, R.layout.fragment_call_vehicle, root, attachToRoot, bindingComponent);
    }
}
