/*
 * Shows one vehicle row: a brand and model line and a ticket number line built from a string
 * resource. setVehicle stores the vehicle, sets bit 0x1 and requests a rebind, and invalidateAll
 * sets 0x2. executeBindings reads brand, model and ticket number, builds both strings, and passes
 * them to BindingUtils.setTextOrHide.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.BindingUtils;
import com.align.android.R;
import com.midanor.building.model.VehicleBaseObject;
import com.midanor.building.model.VehicleResponseObject;

public class VehicleItemBinding extends ListItemVehicleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final TextView brandModelText;
    @NonNull
    private final TextView ticketNumberText;
    private long dirtyFlags = -1;

    public VehicleItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged views come back from mapBindings: the root in slot 0, the brand and model
        // text in slot 1 and the ticket text in slot 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private VehicleItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        brandModelText = (TextView) bindings[1];
        brandModelText.setTag(null);
        ticketNumberText = (TextView) bindings[2];
        ticketNumberText.setTag(null);
        setRootTag(root);
        // Sets the flags to exactly 0x2, so the first pass builds both texts from whatever vehicle
        // is set, null included.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // vehicle.brand + ' ' + vehicle.model
        String vehicleBrandVehicleModelVehicleBrand = null;
        // The field is declared as VehicleResponseObject and read here through VehicleBaseObject,
        // which supplies the three getters used below.
        VehicleBaseObject vehicle = this.vehicle;
        // ticket_number_template filled with vehicle.ticketNumber
        String vehicleTicketNumberTemplateInt0 = null;

        // Mask 0x3 covers both a vehicle change and a full rebind; with a null vehicle all three
        // strings stay null before the texts are built.
        if ((dirtyFlags & 0x3L) != 0) {
            String vehicleTicketNumber = null;
            String vehicleBrand = null;
            String vehicleModel = null;
            if (vehicle != null) {
                vehicleTicketNumber = vehicle.getTicketNumber();
                vehicleBrand = vehicle.getBrand();
                vehicleModel = vehicle.getModel();
            }
            // getString formats the resource with the ticket number as its argument, taking the
            // Resources from ticketNumberText's context. Example: ticket number "42" is inserted
            // wherever the template places its argument.
            vehicleTicketNumberTemplateInt0 = ticketNumberText.getResources().getString(R.string.ticket_number_template, vehicleTicketNumber);
            // vehicle.brand + ' '
            String vehicleBrandVehicleModel = (vehicleBrand) + (" ");
            // Example: brand "Alpha" and model "9" give "Alpha 9".
            vehicleBrandVehicleModelVehicleBrand = (vehicleBrandVehicleModel) + (vehicleModel);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Both views are updated on every pass that passes the mask, even when only one of the
            // strings changed.
            BindingUtils.setTextOrHide(this.brandModelText, vehicleBrandVehicleModelVehicleBrand);
            BindingUtils.setTextOrHide(this.ticketNumberText, vehicleTicketNumberTemplateInt0);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setVehicle(@Nullable VehicleResponseObject Vehicle) {
        this.vehicle = Vehicle;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Id 11 matches the id that setVariable routes to setVehicle.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 11 is handled; the cast throws if the value is not a VehicleResponseObject, and
        // any other id returns false.
        if (variableId == 11) setVehicle((VehicleResponseObject) variable);
        else return false;
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
