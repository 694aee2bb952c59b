/*
 * Binds an announcement to the image-top layout with its title, description and image, and
 * supports comments when the building's capabilities allow them. Actions are built during
 * construction in this order: the announcement's own actions, converted by prepareAction; then
 * actions borrowed from at most one linked amenity, service, reward or fitness class; then
 * save-event when an event start time exists; and share, which is always last. onCommentsChange
 * replaces the comment list that getCommentsText and onPause count. Opening comments goes through
 * DialogNavigator using the announcement's item type, id and title.
 */
package com.midanor.building.model.binder;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.align.android.R;
import com.midanor.building.model.AmenityResponseObject;
import com.midanor.building.model.Announcement;
import com.midanor.building.model.BuildingCapabilities;
import com.midanor.building.model.Comment;
import com.midanor.building.model.FitnessClassResponseObject;
import com.midanor.building.model.RewardResponseObject;
import com.midanor.building.model.ServiceResponseObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.support.AnalyticsTracker;
import app.support.BuildingHelper;
import app.support.DialogNavigator;

public class AnnouncementInfoBinder extends AbstractBinder<Announcement> implements AbstractBinder.Commentable  {

    public AnnouncementInfoBinder(Context context, Announcement announcement) {
        super(context, announcement);
    }

    @Override
    public boolean hasCommentsCapability(Fragment fragment) {
        // Returns false when no capabilities object is available. Otherwise it returns the
        // announcement-comments flag.
        BuildingCapabilities buildingCapabilities = BuildingHelper.getBuildingCapabilities(fragment.getContext());
        return buildingCapabilities != null? buildingCapabilities.getAllowAnnouncementComments() : false;
    }

    @Override
    public String getCommentsText() {
        String commentsText = mContext.getString(R.string.add_comment);
        // Null and empty lists both keep the add-comment label. With three comments, the label is
        // the comments string followed by " (3)".
        if (mObject.getComments() != null && !mObject.getComments().isEmpty()) {
            commentsText = mContext.getString(R.string.comments) + " (" + mObject.getComments().size() + ")";
        }

        return commentsText;
    }

    @Override
    public void onCommentsClick(Fragment fragment) {
        DialogNavigator.showSubDialog(fragment, Comment.ItemType.ANNOUNCEMENT.value(), mObject.getId(), mObject.getTitle());
    }

    @Override
    public void onCommentsChange(List<Comment> comments) {
        // Replaces the list outright, so the next getCommentsText and onPause count the new
        // comments.
        mObject.setComments(comments);
    }

    @Override
    public String getHeaderImageUrl() {
        return mObject.getImageUrl();
    }

    @Override
    public int getHeaderSmallImageResourceId() {
        // Always the announcement icon, whether or not an image URL exists.
        return R.drawable.announcement;
    }

    @Override
    public String getHeaderTitle() {
        // A null or empty image URL gives the localized announcement title. Otherwise the title is
        // the base value, null.
        return TextUtils.isEmpty(mObject.getImageUrl()) ? mContext.getString(R.string.announcement) :
                super.getHeaderTitle();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_view_model_image_top;
    }

    @Override
    public String getTitle() {
        return mObject.getTitle();
    }

    @Override
    public String getContent() {
        return mObject.getDescription();
    }

    @Override
    public void onResume(Fragment fragment) {
        AnalyticsTracker.getInstance(fragment.requireActivity()).beginBinderTiming(getClass());
    }

    /**
     * A null getComments() at pause time is reported as a count of 0, matching the empty-list
     * handling in getCommentsText.
     */
    @Override
    public void onPause(Fragment fragment) {
        AnalyticsTracker.getInstance(fragment.requireActivity()).endBinderTracking(getClass(), new HashMap<String, String>() {{
            put("itemId", mObject.getId());
            put("itemTitle", mObject.getTitle());
            put("commentsCount", String.valueOf(mObject.getComments() != null ? mObject.getComments().size() : 0));
        }});
    }

    @Override
    protected void prepareActions() {
        // getActions must not be null. Each model action is converted in list order.
        for (com.midanor.building.model.Action action : mObject.getActions()) {
            actions.add(prepareAction(action));
        }

        // Only the first non-empty id among amenity, service, reward and fitness class is looked
        // at. If that lookup returns null, nothing is borrowed and the later ids are not tried.
        if (!TextUtils.isEmpty(mObject.getAmenityId())) {
            AmenityResponseObject amenity = BuildingHelper.findAmenity(mContext, mObject.getAmenityId());
            if (amenity != null) {
                // The temporary binder is built only so its prepareActions runs. The copied
                // actions keep that binder, not this announcement, as their item.
                AbstractBinder<AmenityResponseObject> infoBinder = new AmenityInfoBinder(mContext, amenity);
                actions.addAll(infoBinder.actions);
            }
        } else if (!TextUtils.isEmpty(mObject.getServiceId())) {
            ServiceResponseObject service = BuildingHelper.findService(mContext, mObject.getServiceId());
            if (service != null) {
                AbstractBinder<ServiceResponseObject> infoBinder = new ServiceInfoBinder(mContext, service);
                actions.addAll(infoBinder.actions);
            }
        } else if (!TextUtils.isEmpty(mObject.getRewardId())) {
            RewardResponseObject reward = BuildingHelper.findReward(mContext, mObject.getRewardId());
            if (reward != null) {
                AbstractBinder<RewardResponseObject> infoBinder = new RewardInfoBinder(mContext, reward);
                actions.addAll(infoBinder.actions);
            }
        } else if (!TextUtils.isEmpty(mObject.getFitnessClassId())) {
            FitnessClassResponseObject fitnessClass = BuildingHelper.findFitnessClass(mContext, mObject.getFitnessClassId());
            if (fitnessClass != null) {
                // The converted start time becomes the binder's date. The day of week and image
                // URLs stay null because only its actions are used.
                Date date = BuildingHelper.convertToLocalTime(mContext, fitnessClass.getStartTimestamp());
                AbstractBinder<FitnessClassResponseObject> infoBinder = new AddToCalendarEventBinder(
                        mContext, fitnessClass, AddToCalendarEventBinder.EVENT_ITEM, date, null, null);
                actions.addAll(infoBinder.actions);
            }
        }

        if (mObject.getEventStartTimestamp() != null) {
            // Added after any borrowed actions, so a linked fitness class plus an event timestamp
            // yields two save-event actions.
            actions.add(Action.getEventAction(mContext, this));
        }

        actions.add(Action.getShareAction(mContext, this));
    }

    /**
     * An icon URL from the model wins over a built-in icon. A title from the model wins over a
     * default label. A model type without a matching case leaves iconResId at 0 and name and type
     * null. For example, an RSVP action with no title or icon gets the booking icon, the rsvp
     * label and the URL type.
     */
    private Action prepareAction(com.midanor.building.model.Action action) {
        Action actionObject = new Action();
        actionObject.item = this;
        actionObject.content = action.getContent();

        if (!TextUtils.isEmpty(action.getIconUrl())) {
            actionObject.iconUrl = action.getIconUrl();
        } else {
            switch(action.getType()) {
                case CALL:
                    actionObject.iconResId = R.drawable.call;
                    break;
                case EMAIL:
                    actionObject.iconResId = R.drawable.email;
                    break;
                case TEXT:
                    actionObject.iconResId = R.drawable.text;
                    break;
                case URL:
                    actionObject.iconResId = R.drawable.url;
                    break;
                case DIRECTIONS:
                    actionObject.iconResId = R.drawable.directions;
                    break;
                case ATTACHMENT:
                    actionObject.iconResId = R.drawable.attachment;
                    break;
                case RSVP:
                    actionObject.iconResId = R.drawable.booking;
                    break;
                case CANCEL_RSVP:
                    actionObject.iconResId = R.drawable.close;
                    break;
            }
        }

        if (!TextUtils.isEmpty(action.getTitle())) {
            actionObject.name = action.getTitle();
        } else {
            switch (action.getType()) {
                case URL:
                    actionObject.name = mContext.getString(R.string.website);
                    break;
                case TEXT:
                    actionObject.name = mContext.getString(R.string.send);
                    break;
                case CALL:
                    actionObject.name = mContext.getString(R.string.contact);
                    break;
                case EMAIL:
                    actionObject.name = mContext.getString(R.string.email);
                    break;
                case DIRECTIONS:
                    actionObject.name = mContext.getString(R.string.directions);
                    break;
                case ATTACHMENT:
                    actionObject.name = mContext.getString(R.string.attachment);
                    break;
                case RSVP:
                    actionObject.name = mContext.getString(R.string.rsvp);
                    break;
                case CANCEL_RSVP:
                    actionObject.name = mContext.getString(R.string.cancel_rsvp);
                    break;
            }
        }

        // DIRECTIONS, RSVP and CANCEL_RSVP all become URL actions here, while the base class's
        // mapActionType keeps DIRECTIONS separate. A null model type throws NullPointerException
        // from this switch, as in the two switches above.
        switch (action.getType()) {
            case CALL:
                actionObject.type = Action.Type.CALL;
                break;
            case EMAIL:
                actionObject.type = Action.Type.EMAIL;
                break;
            case TEXT:
                actionObject.type = Action.Type.TEXT;
                break;
            case URL:
            case DIRECTIONS:
                actionObject.type = Action.Type.URL;
                break;
            case RSVP:
                actionObject.type = Action.Type.URL;
                break;
            case CANCEL_RSVP:
                actionObject.type = Action.Type.URL;
                break;
            case ATTACHMENT:
                actionObject.type = Action.Type.ATTACHMENT;
                break;
        }

        return actionObject;
    }
}
