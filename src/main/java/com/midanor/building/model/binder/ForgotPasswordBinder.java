/*
 * Provides the labels for a password reset request: request as the action, an instructions-sent
 * message on success and a generic unknown-error message on failure.
 */
package com.midanor.building.model.binder;

import android.content.Context;

import com.align.android.R;
import com.midanor.building.model.Email;

public class ForgotPasswordBinder extends AbstractBinder<Email> {

    public ForgotPasswordBinder(Context context, Email object) {
        super(context, object);
    }

    @Override
    public int getActionResourceId() {
        return R.string.request;
    }

    @Override
    public int getActionExecutedResourceId() {
        return R.string.instructions_sent;
    }

    @Override
    public int getActionFailedResourceId() {
        return R.string.there_was_an_unknown_error;
    }
}
