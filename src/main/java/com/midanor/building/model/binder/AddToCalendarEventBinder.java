/*
 * Binds a fitness class to the image-top detail layout: its name, its description, the weekday and
 * time of the given date, and a recurrence label. When the class has no image URL, the header
 * falls back to a small fitness icon and a localized "fitness" title. type, date, day of week and
 * image URLs are stored only to be read back through getters. onResume starts analytics timing for
 * this binder class, and onPause ends it, reporting the class id and name. The only action is
 * save-event, which is added during construction.
 */
package com.midanor.building.model.binder;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.fragment.app.Fragment;

import com.align.android.R;
import com.midanor.building.model.FitnessClassResponseObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.support.AnalyticsTracker;

public class AddToCalendarEventBinder extends AbstractBinder<FitnessClassResponseObject> {
    private static final long serialVersionUID = 1338435899407181234L;

    /**
     * Kinds of item this binder can represent, stored in mType. AnnouncementInfoBinder creates one
     * with EVENT_ITEM.
     */
    public static final int IMAGE_ITEM = 1;
    public static final int DAY_ITEM = 2;
    public static final int EVENT_ITEM = 3;

    private final int mType;

    private final Date mDate;

    private final String mDayOfWeek;
    private final List<String> mImageUrls;

    public AddToCalendarEventBinder(Context context, FitnessClassResponseObject object, int type, Date date, String dayOfWeek,
                                    List<String> imageUrls) {
        super(context, object);
        this.mType = type;
        this.mDate = date;
        this.mDayOfWeek = dayOfWeek;
        this.mImageUrls = imageUrls;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_view_model_image_top;
    }

    public int getType() {
        return mType;
    }

    public Date getDate() {
        return mDate;
    }

    public String getDayOfWeek() {
        return mDayOfWeek;
    }

    public List<String> getImageUrls() {
        return mImageUrls;
    }

    @Override
    public String getHeaderImageUrl() {
        return mObject.getImageUrl();
    }

    @Override
    public int getHeaderSmallImageResourceId() {
        // Mirrors getHeaderImageUrl: the icon is used only when there is no image URL.
        if (mObject.getImageUrl() == null) {
            return R.drawable.fitness;
        } else {
            return 0;
        }
    }

    @Override
    public String getHeaderTitle() {
        String headerTitle = null;
        if (mObject.getImageUrl() == null) {
            headerTitle = mContext.getString(R.string.fitness);
        }

        return headerTitle;
    }

    @Override
    public String getTitle() {
        return mObject.getName();
    }

    @Override
    public String getContent() {
        return mObject.getDescription();
    }

    @Override
    public String getSubtitle1() {
        // Gives the weekday name in the default locale, then a comma, then the time in the
        // device's 12- or 24-hour setting, for example "Monday, 6:30 PM". mDate must be non-null,
        // or format throws.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
        return String.format("%s, %s", sdf.format(mDate), DateFormat.getTimeFormat(mContext).format(mDate));
    }

    @Override
    public String getSubtitle2() {
        String result;
        // Any recurrence other than the four listed gives an empty string. A null recurrence
        // throws NullPointerException from the switch.
        switch (mObject.getRecurring()) {
            case DAILY:
                result = mContext.getString(R.string.repeats_daily);
                break;
            case WEEKLY:
                result = mContext.getString(R.string.repeats_weekly);
                break;
            case MONTHLY:
                result = mContext.getString(R.string.repeats_monthly);
                break;
            case YEARLY:
                result = mContext.getString(R.string.repeats_yearly);
                break;
            default:
                result = "";
                break;
        }

        return result;
    }

    @Override
    public void onResume(Fragment fragment) {
        AnalyticsTracker.getInstance(fragment.requireActivity()).beginBinderTiming(getClass());
    }

    @Override
    public void onPause(Fragment fragment) {
        // The map values are read when pausing, so they reflect the object as it is at that
        // moment.
        AnalyticsTracker.getInstance(fragment.requireActivity()).endBinderTracking(getClass(), new HashMap<String, String>() {{
            put("itemId", mObject.getId());
            put("itemTitle", mObject.getName());
        }});
    }

    @Override
    protected void prepareActions() {
        // Runs inside the super constructor, where only mContext and mObject are set.
        actions.add(Action.getEventAction(mContext, this));
    }
}
