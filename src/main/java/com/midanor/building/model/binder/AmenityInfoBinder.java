/*
 * Binds an amenity to the image-top layout. It uses the first image URL as the header, shows name,
 * about text and location, and shows the first open-hours line as a subtitle. Actions are added
 * during construction: reserve when the bookings flag allows it, then contact when the amenity has
 * any email or phone. onResume and onPause bracket analytics timing and report the amenity id and
 * name.
 */
package com.midanor.building.model.binder;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.align.android.R;
import com.midanor.building.model.AmenityResponseObject;

import java.util.HashMap;
import java.util.List;

import app.support.AnalyticsTracker;

import util.FlagHelper;

public class AmenityInfoBinder extends AbstractBinder<AmenityResponseObject> {

    public AmenityInfoBinder(Context context, AmenityResponseObject amenity) {
        super(context, amenity);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_view_model_image_top;
    }

    @Override
    public String getHeaderImageUrl() {
        List<String> imageUrls = mObject.getImageUrls();
        String imageUrl = null;
        // getImageUrls must not be null. An empty list leaves the header without an image.
        if (!imageUrls.isEmpty()) {
            imageUrl = imageUrls.get(0);
        }

        return imageUrl;
    }

    @Override
    public String getTitle() {
        return mObject.getName();
    }

    @Override
    public String getContent() {
        return mObject.getAbout();
    }

    @Override
    public String getSubtitle1() {
        return mObject.getLocation();
    }

    @Override
    public String getSubtitle2() {
        // An empty open-hours list gives "" rather than null.
        return mObject.getOpenHours().size() > 0 ? mObject.getOpenHours().get(0) : "";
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

    @Override
    protected void prepareActions() {
        // Runs inside the super constructor, where getObject() already returns the amenity.
        // Reserve is always added before contact.
        if (FlagHelper.isAllowed(getObject().getAllowBookings())) {
            actions.add(Action.getReserveAction(mContext, this));
        }

        if (!mObject.getEmails().isEmpty() || !mObject.getPhones().isEmpty()) {
            actions.add(Action.getContactAction(mContext, this));
        }
    }
}
