/*
 * Wraps the list of residences the user can switch between and always labels its action button
 * cancel, whatever the list holds.
 */
package com.midanor.building.model.binder;

import android.content.Context;

import com.align.android.R;
import com.midanor.building.model.ResidenceResponseObject;

import java.util.List;

public class SwitchUnitBinder extends AbstractBinder<List<ResidenceResponseObject>> {

    public SwitchUnitBinder(Context context, List<ResidenceResponseObject> object) {
        super(context, object);
    }

    @Override
    public int getActionResourceId() {
        return R.string.cancel;
    }
}
