/*
 * Holds a list of vehicles plus the one the user has selected; once a selection is set, the action
 * button label becomes cancel, otherwise the superclass label applies.
 */
package com.midanor.building.model.binder;

import android.content.Context;

import com.align.android.R;
import com.midanor.building.model.VehicleResponseObject;

import java.util.List;

public class CallVehicleBinder extends AbstractBinder<List<VehicleResponseObject>> {

    /**
     * Null until setSelectedVehicle is called; setting it back to null restores the default action
     * label.
     */
    private VehicleResponseObject mSelectedVehicle;

    public CallVehicleBinder(Context context, List<VehicleResponseObject> object) {
        super(context, object);
    }

    public VehicleResponseObject getSelectedVehicle() {
        return mSelectedVehicle;
    }

    public void setSelectedVehicle(VehicleResponseObject vehicle) {
        mSelectedVehicle = vehicle;
    }

    @Override
    public int getActionResourceId() {
        if (mSelectedVehicle != null)
            return R.string.cancel;
        else
            return super.getActionResourceId();
    }
}
