/*
 * Adapts a booking response to the detail screen with a top image: the name is the title, the
 * start time (in local time) and total price are the subtitles, and the first image and
 * description fill the header and body. prepareActions adds a cancel action while the current time
 * is before the booking's end timestamp, and an event action in every case. The Commentable
 * methods show a comment count or an add prompt, check the building's booking-comments flag, open
 * the comments sub-dialog for this booking and write returned comments back onto the booking, so
 * the label and the count sent on pause both read that same list.
 */
package com.midanor.building.model.binder;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.align.android.R;
import com.midanor.building.model.BookingResponseObject;
import com.midanor.building.model.BuildingCapabilities;
import com.midanor.building.model.Comment;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.support.BuildingHelper;
import app.support.AnalyticsTracker;
import app.support.DialogNavigator;

public class BookingInfoBinder extends AbstractBinder<BookingResponseObject> implements AbstractBinder.Commentable {

    public BookingInfoBinder(Context context, BookingResponseObject object) {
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
        // The start timestamp is boxed and may be null, in which case the superclass subtitle is
        // used. When present, BuildingHelper converts it for this context and it is formatted as a
        // medium date with a short time in the default locale.
        final Long startTimestamp = mObject.getStartTimestamp();
        if (startTimestamp != null) {
            final Date date = BuildingHelper.convertToLocalTime(mContext, startTimestamp);
            return DateFormat
                    .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                    .format(date);
        }
        else
            return super.getSubtitle1();
    }

    @Override
    public String getSubtitle2() {
        return mObject.getTotalPrice();
    }

    @Override
    public String getHeaderImageUrl() {
        final List<String> imageUrls = mObject.getImageUrls();
        // Only the first URL becomes the header image; an empty list falls back to the superclass
        // value.
        if (!imageUrls.isEmpty())
            return imageUrls.get(0);
        else
            return super.getHeaderImageUrl();
    }

    @Override
    public String getContent() {
        return mObject.getDescription();
    }

    @Override
    protected void prepareActions() {
        // cancelling is only offered while the booking has not ended yet
        if (System.currentTimeMillis() < mObject.getEndTimestamp())
            actions.add(AbstractBinder.Action.getCancelEventAction(mContext, this));
        // Added whether or not the cancel action was added above.
        actions.add(AbstractBinder.Action.getEventAction(mContext, this));
    }

    @Override
    public String getCommentsText() {
        // With three stored comments this yields the comments label followed by " (3)"; a null or
        // empty list shows the add-comment label instead.
        if ((mObject.getComments() != null) && !mObject.getComments().isEmpty())
            return mContext.getString(R.string.comments) + " (" + mObject.getComments().size() + ")";
        else
            return mContext.getString(R.string.add_comment);
    }

    @Override
    public boolean hasCommentsCapability(Fragment fragment) {
        // If no capabilities are loaded for this context, comments are not offered.
        final BuildingCapabilities capabilities = BuildingHelper.getBuildingCapabilities(fragment.getContext());
        if (capabilities != null)
            return capabilities.getAllowBookingComments();
        else
            return false;
    }

    @Override
    public void onCommentsClick(Fragment fragment) {
        DialogNavigator.showSubDialog(fragment, Comment.ItemType.BOOKING.value(), mObject.getId(), mObject.getName());
    }

    @Override
    public void onCommentsChange(List<Comment> comments) {
        mObject.setComments(comments);
    }

    @Override
    public void onResume(Fragment fragment) {
        // Starts the binder timing keyed by this class; onPause ends it with the same class key.
        AnalyticsTracker.getInstance(fragment.requireActivity()).beginBinderTiming(getClass());
    }

    @Override
    public void onPause(Fragment fragment) {
        // The map is filled in an anonymous HashMap subclass's initializer; commentsCount reports
        // 0 when no comment list is set.
        AnalyticsTracker.getInstance(fragment.requireActivity()).endBinderTracking(getClass(), new HashMap<String, String>() {{
            put("itemId", mObject.getId());
            put("itemTitle", mObject.getName());
            put("commentsCount", String.valueOf(mObject.getComments() != null ? mObject.getComments().size() : 0));
        }});
    }
}
