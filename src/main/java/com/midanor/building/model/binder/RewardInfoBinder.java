/*
 * Presents a reward with its name, category, image and description, and adds directions and link
 * actions only when the reward carries the data each needs. On resume and pause it brackets an
 * analytics timing keyed by this class and reports the reward's id and name, with no comment count
 * since this binder has no comments.
 */
package com.midanor.building.model.binder;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.align.android.R;
import com.midanor.building.model.RewardResponseObject;

import java.util.HashMap;

import app.support.AnalyticsTracker;

public class RewardInfoBinder extends AbstractBinder<RewardResponseObject> {

    public RewardInfoBinder(Context context, RewardResponseObject object) {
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
        return mObject.getCategory();
    }

    @Override
    public String getHeaderImageUrl() {
        return mObject.getImageUrl();
    }

    @Override
    public String getContent() {
        return mObject.getDescription();
    }

    @Override
    protected void prepareActions() {
        // Directions need both latitude and longitude; a reward with only one of them gets no
        // directions action.
        if ((mObject.getLat() != null) && (mObject.getLng() != null))
            actions.add(AbstractBinder.Action.getDirectionsAction(mContext, this));
        // The link action is added for any non-empty URL, after directions when both apply.
        if (!TextUtils.isEmpty(mObject.getUrl()))
            actions.add(AbstractBinder.Action.getUrlAction(mContext, this));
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
