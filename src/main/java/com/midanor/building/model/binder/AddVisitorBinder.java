/*
 * Binds a Visitor to an add-visitor form, supplying the send button label and the success and
 * failure messages as string resource ids. extras carries an optional image URI alongside the
 * visitor.
 */
package com.midanor.building.model.binder;

import android.content.Context;
import android.net.Uri;

import com.align.android.R;
import com.midanor.building.model.Visitor;

public class AddVisitorBinder extends AbstractBinder<Visitor> {
    public Extras extras;

    public AddVisitorBinder(Context context, Visitor visitor) {
        super(context, visitor);
        this.extras = new Extras();
    }

    @Override
    public int getActionResourceId() {
        return R.string.send;
    }

    @Override
    public int getActionExecutedResourceId() {
        return R.string.visitor_added_successfully;
    }

    @Override
    public int getActionFailedResourceId() {
        return R.string.there_was_an_error_adding_visitor;
    }

    public class Extras {
        /**
         * Null until assigned; nothing in this class sets it.
         */
        public Uri imageUri;
    }
}
