/*
 * Shows a service with its name, location, first image and a body of description plus opening
 * hours. Reserve and contact actions depend on the service's booking flag and on whether it lists
 * any email or phone. Resume and pause bracket an analytics timing keyed by class, reporting the
 * service id and name.
 */
package com.midanor.building.model.binder;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.align.android.R;
import com.midanor.building.model.ServiceResponseObject;

import java.util.HashMap;

import app.support.AnalyticsTracker;

import util.FlagHelper;

public class ServiceInfoBinder extends AbstractBinder<ServiceResponseObject> {

    public ServiceInfoBinder(Context context, ServiceResponseObject object) {
        super(context, object);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_view_model_image_top;
    }

    @Override
    public String getTitle() {
        return mObject.getName();
    }

    @Override
    public String getSubtitle1() {
        return mObject.getLocation();
    }

    @Override
    public String getHeaderImageUrl() {
        // Only the first image is used; an empty list yields null, with no superclass fallback.
        if (!mObject.getImageUrls().isEmpty())
            return mObject.getImageUrls().get(0);
        else
            return null;
    }

    @Override
    public String getContent() {
        // Produces the description, a blank line, then one opening-hours entry per line; hours
        // ["Mon 9-5", "Tue 9-5"] give the description, a blank line, "Mon 9-5", a newline and "Tue
        // 9-5".
        return String.format("%s\n\n%s", mObject.getDescription(),
                TextUtils.join("\n", mObject.getOpenHours()));
    }

    @Override
    protected void prepareActions() {
        // FlagHelper decides from the service's raw booking flag whether reserving is allowed.
        if (FlagHelper.isAllowed(getObject().getAllowBookings()))
            actions.add(AbstractBinder.Action.getReserveAction(mContext, this));
        // A single email or a single phone is enough for the contact action.
        if (!getObject().getEmails().isEmpty() || !getObject().getPhones().isEmpty())
            actions.add(AbstractBinder.Action.getContactAction(mContext, this));
    }

    @Override
    public void onResume(Fragment fragment) {
        AnalyticsTracker.getInstance(fragment.requireActivity()).beginBinderTiming(getClass());
    }

    @Override
    public void onPause(Fragment fragment) {
        AnalyticsTracker.getInstance(fragment.requireActivity()).endBinderTracking(getClass(), new HashMap<String, String>() {{
            put("itemId", mObject.getId());
            put("itemTitle", mObject.getName());
        }});
    }
}
