package com.midanor.building;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.midanor.building.model.Action;

import java.util.HashMap;
import java.util.Map;

import app.building.ui.NavTarget;
import app.data.DataRefreshHandler;
import app.support.BuildingHelper;
import app.support.JsonUtils;

/**
 * Hears the in-app broadcast of a push notification while a screen is started. A notification for
 * another unit switches to that unit (which restarts from the welcome screen) and is kept in the
 * session, to be broadcast again when the main screen starts. Otherwise the main screen is shown
 * the notified announcement, an item of a list opens on its list screen, and the list screen of
 * that kind (or any, for an announcement) reloads.
 */
public class NotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_NEW_NOTIFICATION = "com.midanor.building.ACTION_NEW_NOTIFICATION";
    static final String EXTRA_ID = "INTENT_EXTRA_ID";
    static final String EXTRA_TYPE = "INTENT_EXTRA_TYPE";
    static final String EXTRA_RESIDENCE_ID = "INTENT_EXTRA_RESIDENCE_ID";
    /** The list screens that open an item, by the wire value of the action type. */
    private static final Map<String, Class<?>> LISTS = new HashMap<>();

    static {
        LISTS.put(Action.Type.DELIVERIES.value(), DeliveriesActivity.class);
        LISTS.put(Action.Type.VISITORS.value(), VisitorsActivity.class);
        LISTS.put(Action.Type.WORK_ORDERS.value(), WorkOrdersActivity.class);
        LISTS.put(Action.Type.BOOKINGS.value(), BookingsActivity.class);
    }

    private final Activity activity;

    public NotificationReceiver(Activity activity) {
        this.activity = activity;
    }

    /**
     * The item the notification is about goes in as the id, with the action a list screen reads;
     * "" as residence means the current unit.
     */
    public static Intent buildIntent(Context context, SmartBuildingMessagingService.Data data) {
        Gson gson = JsonUtils.createJsonMapper();
        return new Intent(ACTION_NEW_NOTIFICATION)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_ID, data.getAction().getReferenceId())
                .putExtra("INTENT_EXTRA_COMMENT_ID", data.getCommentId())
                .putExtra("INTENT_EXTRA_ACTION", gson.fromJson(gson.toJson(data.getAction()), Action.class))
                .putExtra(EXTRA_TYPE, data.getAction().getType())
                .putExtra(EXTRA_RESIDENCE_ID, data.getResolvedResidenceId());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String key = intent.getStringExtra(EXTRA_ID);
        String residenceId = intent.getStringExtra(EXTRA_RESIDENCE_ID);
        Class<?> list = LISTS.get(intent.getStringExtra(EXTRA_TYPE));
        if (!TextUtils.isEmpty(residenceId)) {
            BuildingHelper.selectResidence(activity, residenceId);
            Intent forCurrentUnit = new Intent(intent).putExtra(EXTRA_RESIDENCE_ID, "");
            SmartBuildingApplication.getInstance(activity).getSessionStore().keep(new NavTarget(key, forCurrentUnit));
            activity.finishAffinity();
        } else if (list != null && list != activity.getClass()) {
            activity.startActivity(new Intent(activity, list).putExtras(intent));
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).handleNotification(new NavTarget(key, intent));
        } else if (activity instanceof DataRefreshHandler) {
            ((DataRefreshHandler) activity).reload();
        }
    }
}
