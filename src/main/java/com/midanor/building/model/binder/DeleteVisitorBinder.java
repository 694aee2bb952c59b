/*
 * Presents a visitor on the top-image detail screen with a delete action and comments. The
 * visitor's action drives both subtitles: without one, both are null; with one, the first is its
 * text via TextUtil and the second is the local arrival time if a timestamp exists. When the
 * visitor has no image URL, the header shows the generic visitor title beside the visitor
 * drawable. The comment methods use the visitor item type and the building's visitor-comments
 * flag, and the stored list feeds both the label and the pause analytics.
 */
package com.midanor.building.model.binder;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.align.android.R;
import com.midanor.building.model.BuildingCapabilities;
import com.midanor.building.model.Comment;
import com.midanor.building.model.VisitorResponseObject;
import com.midanor.building.model.util.TextUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.support.BuildingHelper;
import app.support.AnalyticsTracker;
import app.support.DialogNavigator;

public class DeleteVisitorBinder extends AbstractBinder<VisitorResponseObject> implements AbstractBinder.Commentable {

    public DeleteVisitorBinder(Context context, VisitorResponseObject object) {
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
        // A missing action returns null here rather than the superclass subtitle.
        if (mObject.getAction() != null)
            return TextUtil.getString(mContext, mObject.getAction());
        else
            return null;
    }

    @Override
    public String getSubtitle2() {
        // The arrival time is shown only when an action is set, so a visitor with a timestamp but
        // no action has no second subtitle.
        if (mObject.getAction() != null) {
            final Long arrivalTimestamp = mObject.getArrivalTimestamp();
            if (arrivalTimestamp != null) {
                final Date date = BuildingHelper.convertToLocalTime(mContext, arrivalTimestamp);
                return DateFormat
                        .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                        .format(date);
            }
        }
        return null;
    }

    @Override
    public String getHeaderImageUrl() {
        return mObject.getImageUrl();
    }

    @Override
    public int getHeaderSmallImageResourceId() {
        return R.drawable.visitor;
    }

    @Override
    public String getHeaderTitle() {
        // TextUtils.isEmpty treats both null and "" as missing, so either gives the localized
        // visitor title; otherwise the superclass header title is kept.
        if (TextUtils.isEmpty(mObject.getImageUrl()))
            return mContext.getString(R.string.visitor);
        else
            return super.getHeaderTitle();
    }

    @Override
    public String getContent() {
        return mObject.getInstructions();
    }

    @Override
    public int getActionResourceId() {
        // Action labels for this screen: a delete button, a visitor-deleted message on success and
        // a generic delete error on failure.
        return R.string.delete;
    }

    @Override
    public int getActionExecutedResourceId() {
        return R.string.visitor_has_been_deleted;
    }

    @Override
    public int getActionFailedResourceId() {
        return R.string.there_was_an_error_deleting_this_item;
    }

    @Override
    public String getCommentsText() {
        // For example, two comments give the comments label plus " (2)"; none gives the
        // add-comment label.
        if ((mObject.getComments() != null) && !mObject.getComments().isEmpty())
            return mContext.getString(R.string.comments) + " (" + mObject.getComments().size() + ")";
        else
            return mContext.getString(R.string.add_comment);
    }

    @Override
    public boolean hasCommentsCapability(Fragment fragment) {
        final BuildingCapabilities capabilities = BuildingHelper.getBuildingCapabilities(fragment.getContext());
        if (capabilities != null)
            return capabilities.getAllowVisitorComments();
        else
            return false;
    }

    @Override
    public void onCommentsClick(Fragment fragment) {
        // Opens the comments sub-dialog tagged with the visitor item type, this visitor's id and
        // its name.
        DialogNavigator.showSubDialog(fragment, Comment.ItemType.VISITOR.value(), mObject.getId(), mObject.getName());
    }

    @Override
    public void onCommentsChange(List<Comment> comments) {
        // Replacing the visitor's list means getCommentsText and onPause see the new count.
        mObject.setComments(comments);
    }

    @Override
    public void onResume(Fragment fragment) {
        AnalyticsTracker.getInstance(fragment.requireActivity()).beginBinderTiming(getClass());
    }

    @Override
    public void onPause(Fragment fragment) {
        // commentsCount falls back to 0 when the list is null.
        AnalyticsTracker.getInstance(fragment.requireActivity()).endBinderTracking(getClass(), new HashMap<String, String>() {{
            put("itemId", mObject.getId());
            put("itemTitle", mObject.getName());
            put("commentsCount", String.valueOf(mObject.getComments() != null ? mObject.getComments().size() : 0));
        }});
    }
}
