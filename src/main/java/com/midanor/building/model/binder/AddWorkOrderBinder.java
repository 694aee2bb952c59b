/*
 * Binds a WorkOrder to an add-work-order form, supplying the send button label and the success and
 * failure messages as string resource ids. extras carries an optional image URI alongside the work
 * order.
 */
package com.midanor.building.model.binder;

import android.content.Context;
import android.net.Uri;

import com.align.android.R;
import com.midanor.building.model.WorkOrder;

public class AddWorkOrderBinder extends AbstractBinder<WorkOrder> {
    public Extras extras;

    public AddWorkOrderBinder(Context context, WorkOrder workOrder) {
        super(context, workOrder);
        this.extras = new Extras();
    }

    @Override
    public int getActionResourceId() {
        return R.string.send;
    }

    @Override
    public int getActionExecutedResourceId() {
        return R.string.work_order_added_successfully;
    }

    @Override
    public int getActionFailedResourceId() {
        return R.string.there_was_an_error_adding_work_order;
    }

    public class Extras {
        /**
         * Null until assigned; nothing in this class sets it.
         */
        public Uri imageUri;
    }
}
