/*
 * Feeds push messages and token changes straight into the app's messaging service and checks the
 * effects in the running app. The effects are device registration with the backend, screens opened
 * for announcements and deliveries, a switch of unit, a notification posted while the process is
 * in the background, and a key sync on a synchDevice message. push turns key/value pairs into a
 * RemoteMessage bundle and waits for the app to settle, and action builds the JSON the action
 * field carries.
 */
package com.midanor.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.google.gson.Gson;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.sollavia.LockController;
import app.sollavia.LockManager;
import backendimpl.KeyServer;

import start.AppDriver;
import start.AppTest;

/** Push messages handed to the app's messaging service as Firebase hands them. */
public class SmartBuildingMessagingServiceTest extends AppTest {

    /**
     * Created with the test instance, before the driver in each test starts the app.
     */
    private final SmartBuildingMessagingService service = Robolectric.buildService(SmartBuildingMessagingService.class).create().get();

    /** A data message from key/value pairs. */
    private void push(AppDriver app, String... data) {
        Bundle bundle = new Bundle();
        // Arguments are read as key then value, so an even count is needed.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        app.waitIdle();
    }

    private static String action(String type, String id) {
        // For example, action("deliveries", "d1") gives
        // {"type":"deliveries","title":"New","referenceId":"d1"}.
        return "{\"type\":\"" + type + "\",\"title\":\"New\",\"referenceId\":\"" + id + "\"}";
    }

    private String deviceId() {
        // Read through the service's context from the app's session store; this is the id the
        // backend records for the device.
        return SmartBuildingApplication.getInstance(service).getSessionStore().getDeviceId();
    }

    @Test
    public void newTokenIsRegisteredAsTheUsersDevice() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            service.onNewToken("fcm-1");
            app.waitIdle();
            // Looks for this app's device whose JSON form carries the new token.
            assertTrue(app.backend.devices().stream().anyMatch(d -> d.getId().equals(deviceId()) && new Gson().toJson(d).contains("\"deviceToken\":\"fcm-1\"")));
        }
    }

    @Test
    public void tokenFromBeforeLoginIsRegisteredWhenTheMainScreenOpens() throws Exception {
        try (AppDriver app = new AppDriver()) {
            service.onNewToken("fcm-2");
            app.waitIdle();
            // Before login nothing is registered with the backend.
            assertTrue(app.backend.devices().isEmpty());
            app.logIn("alex@tower.example", "harbour-1204");
            // After login the first registered device is this app's, with no second token call.
            assertEquals(deviceId(), app.backend.devices().get(0).getId());
        }
    }

    @Test
    public void announcementMessageOpensItOnTheMainScreen() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            push(app, "residenceId", "r1", "action", action("announcement", "an2"));
            assertTrue(app.screen().contains("Join us in the party room."));
        }
    }

    @Test
    public void deliveryMessageOpensTheDeliveryAndItsComment() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            // The extra commentId makes the delivery open with that comment shown.
            push(app, "buildingId", "b1", "action", action("deliveries", "d1"), "commentId", "c3");
            assertTrue(app.activity() instanceof DeliveriesActivity);
            assertTrue(app.screen().contains("Please keep it at the desk."));
        }
    }

    @Test
    public void messageAboutTheListOnScreenReloadsItInPlace() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            app.tap("Deliveries");
            // With the deliveries list already showing, the message keeps that screen instead of
            // stacking another, so one back returns to the main screen.
            push(app, "residenceId", "r1", "action", action("deliveries", "d2"));
            assertTrue(app.activity() instanceof DeliveriesActivity);
            app.back();
            assertTrue(app.activity() instanceof MainActivity);
        }
    }

    @Test
    public void messageForTheOtherUnitSwitchesToItThenOpensTheAnnouncement() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            // r2 is the user's other unit; the main screen switches to it, so its number shows,
            // and then opens the announcement.
            push(app, "residenceId", "r2", "action", action("announcement", "an2"));
            String screen = app.screen();
            assertTrue(app.activity() instanceof MainActivity);
            assertTrue(screen.contains("\"803\""));
            assertTrue(screen.contains("Join us in the party room."));
        }
    }

    @Test
    public void notificationInTheBackgroundIsPostedOnTheAppChannelAndOpensWhenTapped() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(service.getPackageName(), Process.myPid(), null);
            // Reports the app's process as cached, so Firebase treats the app as in the background
            // and displays a message flagged with gcm.n.e as a notification.
            background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
            shadowOf(service.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(background));
            // handleIntent takes the raw broadcast form of a message; its non-notification extras
            // become the data the tap carries.
            service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "m1")
                    .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "Holiday party").putExtra("residenceId", "r1").putExtra("action", action("announcement", "an2")));

            Notification notification = shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
            assertEquals(service.getString(com.align.android.R.string.default_notification_channel_id), notification.getChannelId());
            // Sending the content intent plays the user's tap on the notification.
            notification.contentIntent.send();
            app.waitIdle();
            assertTrue(app.screen().contains("Join us in the party room."));
        }
    }

    @Test
    @Config(instrumentedPackages = "sandbox.pushSync")
    public void synchDeviceMessageSyncsTheKeysTheBuildingIssued() throws Exception {
        KeyServer keyServer = new KeyServer("http://127.0.0.1/keys");
        // The key server and backend.url share one address, set before the app starts.
        System.setProperty("backend.url", "http://127.0.0.1/keys");
        service.onNewToken("fcm-3");
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            // Issues one key for this device, tagged with room 204.
            keyServer.issueKey(deviceId(), Collections.singletonMap("RoomNumber", "204"));
            LockController sollavia = LockManager.Companion.getManager().getClients().stream()
                    .filter(c -> c.getName().equals("sollavia")).findFirst().get();
            // A message with another collapse key leaves the keys empty; only synchDevice brings
            // in the one issued key.
            push(app, "collapse_key", "other");
            assertTrue(sollavia.getKeys().getValue().isEmpty());
            push(app, "collapse_key", "synchDevice");
            assertEquals(1, sollavia.getKeys().getValue().size());
        }
    }
}
