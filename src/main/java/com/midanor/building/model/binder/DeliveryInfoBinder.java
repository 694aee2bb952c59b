/*
 * Renders a delivery: the carrier name is the title, the lower-cased delivery type and a "From"
 * line with the sender are the subtitles, and the header holds a photo and the carrier logo. The
 * body is built from the delivery time, tracking number and description. The header falls back to
 * the delivery title and drawable only when neither the photo nor the logo URL is set. Comment
 * handling uses the delivery item type and the building's delivery-comments flag, and the returned
 * list is stored on the delivery so the label and pause analytics reflect it.
 */
package com.midanor.building.model.binder;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.align.android.R;
import com.midanor.building.model.BuildingCapabilities;
import com.midanor.building.model.Comment;
import com.midanor.building.model.Delivery;
import com.midanor.building.model.DeliveryResponseObject;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.support.BuildingHelper;
import app.support.AnalyticsTracker;
import app.support.DialogNavigator;

import common.TextCaseHelper;

public class DeliveryInfoBinder extends AbstractBinder<DeliveryResponseObject> implements AbstractBinder.Commentable {

    public DeliveryInfoBinder(Context context, DeliveryResponseObject object) {
        super(context, object);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_view_model_image_top;
    }

    @Override
    public String getTitle() {
        return mObject.getCarrierCompanyName();
    }

    @Override
    public String getSubtitle1() {
        final Delivery.Type type = mObject.getType();
        // A missing type defers to the superclass; otherwise the type's value is lower-cased with
        // the default locale.
        if (type != null)
            return type.value().toLowerCase();
        else
            return super.getSubtitle1();
    }

    @Override
    public String getSubtitle2() {
        // TextCaseHelper capitalizes the "from" string before the sender is appended; a null or
        // empty sender defers to the superclass.
        if (!TextUtils.isEmpty(mObject.getSender()))
            return TextCaseHelper.capitalize(mContext.getString(R.string.from)) + " " + mObject.getSender();
        else
            return super.getSubtitle2();
    }

    @Override
    public String getHeaderImageUrl() {
        return mObject.getImageUrl();
    }

    @Override
    public String getHeaderLogoUrl() {
        return mObject.getCarrierCompanyLogoUrl();
    }

    @Override
    public int getHeaderSmallImageResourceId() {
        return R.drawable.delivery;
    }

    @Override
    public String getHeaderTitle() {
        // Both URLs must be empty for the fallback; a logo alone keeps the superclass title.
        if (TextUtils.isEmpty(mObject.getImageUrl()) && TextUtils.isEmpty(mObject.getCarrierCompanyLogoUrl()))
            return mContext.getString(R.string.delivery);
        else
            return super.getHeaderTitle();
    }

    @Override
    public String getContent() {
        // Without a delivery timestamp the whole body falls back to the superclass, even if a
        // tracking number or description exists.
        final Long deliveryTimestamp = mObject.getDeliveryTimestamp();
        if (deliveryTimestamp != null) {
            final Date date = BuildingHelper.convertToLocalTime(mContext, deliveryTimestamp);
            final String deliveredOnTime = DateFormat
                    .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                    .format(date);
            // Each optional part is skipped when empty and set off by a blank line otherwise; with
            // tracking number 123 and no description the result is the delivered label, a space,
            // the time and ".", then a blank line, the tracking label and ": 123".
            return mContext.getString(R.string.delivered_to_building_on)
                    + " " + deliveredOnTime + "." + (TextUtils.isEmpty(mObject.getTrackingNumber())
                        ? ""
                        : "\n\n" + mContext.getString(R.string.tracking_number) + ": " + mObject.getTrackingNumber())
                    + (!TextUtils.isEmpty(mObject.getDescription())
                        ? "\n\n" + mObject.getDescription()
                        : "");
        }
        else
            return super.getContent();
    }

    @Override
    public String getCommentsText() {
        // Shows the comments label with a count such as " (2)" when comments exist, otherwise the
        // add-comment prompt.
        if ((mObject.getComments() != null) && !mObject.getComments().isEmpty())
            return mContext.getString(R.string.comments) + " (" + mObject.getComments().size() + ")";
        else
            return mContext.getString(R.string.add_comment);
    }

    @Override
    public boolean hasCommentsCapability(Fragment fragment) {
        final BuildingCapabilities capabilities = BuildingHelper.getBuildingCapabilities(fragment.getContext());
        if (capabilities != null)
            return capabilities.getAllowDeliveryComments();
        else
            return false;
    }

    @Override
    public void onCommentsClick(Fragment fragment) {
        // The carrier name is passed as the item name for the dialog.
        DialogNavigator.showSubDialog(fragment, Comment.ItemType.DELIVERY.value(), mObject.getId(), mObject.getCarrierCompanyName());
    }

    @Override
    public void onCommentsChange(List<Comment> comments) {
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
            // The type goes through String.valueOf, so a missing type appears as "null" in the
            // title.
            put("itemTitle", mObject.getCarrierCompanyName() + " " + String.valueOf(mObject.getType()));
            // Reports 0 when no comment list is set.
            put("commentsCount", String.valueOf(mObject.getComments() != null ? mObject.getComments().size() : 0));
        }});
    }
}
