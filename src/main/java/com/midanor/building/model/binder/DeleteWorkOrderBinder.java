/*
 * Shows a work order with its location as title, its status as the first subtitle and its creation
 * time as the second, plus image, description and comments. Deletion is offered only while the
 * status string equals "Open" exactly; any other status returns 0 as the action label. When no
 * image URL is set, the header falls back to the work-order title beside the work-order drawable.
 * Comments use the work-order item type and the building's work-order flag, and the list they
 * return replaces the one on the order.
 */
package com.midanor.building.model.binder;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.align.android.R;
import com.midanor.building.model.BuildingCapabilities;
import com.midanor.building.model.Comment;
import com.midanor.building.model.WorkOrderResponseObject;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.support.BuildingHelper;
import app.support.AnalyticsTracker;
import app.support.DialogNavigator;

public class DeleteWorkOrderBinder extends AbstractBinder<WorkOrderResponseObject> implements AbstractBinder.Commentable {

    public DeleteWorkOrderBinder(Context context, WorkOrderResponseObject object) {
        super(context, object);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_view_model_image_top;
    }

    @Override
    public String getTitle() {
        return mObject.getLocation();
    }

    @Override
    public String getSubtitle1() {
        return mObject.getStatus();
    }

    @Override
    public String getSubtitle2() {
        // A null creation timestamp defers to the superclass; otherwise it is converted to local
        // time and formatted as a medium date plus a short time.
        final Long created = mObject.getCreated();
        if (created != null) {
            final Date date = BuildingHelper.convertToLocalTime(mContext, created);
            return DateFormat
                    .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                    .format(date);
        }
        else
            return super.getSubtitle2();
    }

    @Override
    public String getHeaderImageUrl() {
        return mObject.getImageUrl();
    }

    @Override
    public int getHeaderSmallImageResourceId() {
        return R.drawable.work_order;
    }

    @Override
    public String getHeaderTitle() {
        // A null or empty image URL both count as missing.
        if (TextUtils.isEmpty(mObject.getImageUrl()))
            return mContext.getString(R.string.work_order);
        else
            return super.getHeaderTitle();
    }

    @Override
    public String getContent() {
        return mObject.getDescription();
    }

    /**
     * Objects.equals handles a null status and compares case-sensitively, so a status of null or
     * "open" also yields 0.
     */
    @Override
    public int getActionResourceId() {
        // only open work orders can be deleted; 0 means no action
        if (Objects.equals(mObject.getStatus(), "Open"))
            return R.string.delete;
        return 0;
    }

    @Override
    public int getActionExecutedResourceId() {
        // Success and failure messages shown for the delete action.
        return R.string.work_order_has_been_deleted;
    }

    @Override
    public int getActionFailedResourceId() {
        return R.string.there_was_an_error_deleting_this_item;
    }

    @Override
    public String getCommentsText() {
        // Three comments give the comments label and " (3)"; a null or empty list gives the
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
            return capabilities.getAllowWorkOrderComments();
        else
            return false;
    }

    @Override
    public void onCommentsClick(Fragment fragment) {
        // The dialog receives the description, not the location used as title, alongside the order
        // id.
        DialogNavigator.showSubDialog(fragment, Comment.ItemType.WORK_ORDER.value(), mObject.getId(), mObject.getDescription());
    }

    @Override
    public void onCommentsChange(List<Comment> comments) {
        // Storing the new list keeps the label and the analytics count in step with it.
        mObject.setComments(comments);
    }

    @Override
    public void onResume(Fragment fragment) {
        AnalyticsTracker.getInstance(fragment.requireActivity()).beginBinderTiming(getClass());
    }

    @Override
    public void onPause(Fragment fragment) {
        AnalyticsTracker.getInstance(fragment.requireActivity()).endBinderTracking(getClass(), new HashMap<String, String>() {{
            put("itemId", mObject.getId());
            // Location and description are joined with " - ", for example "Lobby - Broken light".
            put("itemTitle", mObject.getLocation() + " - " + mObject.getDescription());
            put("commentsCount", String.valueOf(mObject.getComments() != null ? mObject.getComments().size() : 0));
        }});
    }
}
