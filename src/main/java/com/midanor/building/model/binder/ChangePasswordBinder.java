/*
 * Supplies the labels for the password change form: save as the action, a password-changed message
 * on success and a generic unknown-error message on failure, with no display fields of its own.
 */
package com.midanor.building.model.binder;

import android.content.Context;

import com.align.android.R;
import com.midanor.building.model.NewPasswordObject;

public class ChangePasswordBinder extends AbstractBinder<NewPasswordObject> {

    public ChangePasswordBinder(Context context, NewPasswordObject object) {
        super(context, object);
    }

    @Override
    public int getActionResourceId() {
        return R.string.save;
    }

    @Override
    public int getActionExecutedResourceId() {
        return R.string.password_changed;
    }

    @Override
    public int getActionFailedResourceId() {
        return R.string.there_was_an_unknown_error;
    }
}
