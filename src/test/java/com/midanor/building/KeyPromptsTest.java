/*
 * Logs in with different permission and Bluetooth states prepared in Robolectric and checks which
 * prompt the main screen raises next. With nothing granted, only location is asked. Once location
 * and Bluetooth are ready, notifications are asked. Once notifications and location are granted,
 * Bluetooth permissions are requested, and answering them leads to a request to turn Bluetooth on.
 * Permission requests are read back from the intents recorded in app.outside, and the last test
 * also answers the activity's recorded request by hand.
 */
package com.midanor.building;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import start.AppDriver;
import start.AppTest;

/** The main screen's prompts for a building with a key service (the stand-in's has all three). */
public class KeyPromptsTest extends AppTest {
    /**
     * The Robolectric application whose shadow grants permissions before the driver starts the
     * app, so the grants are already in place when the main screen checks them.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Flattens the permission names of every ACTION_REQUEST_PERMISSIONS intent, in the order they
     * were sent; an empty list means nothing was asked.
     */
    private static List<String> asked(AppDriver app) {
        return app.outside.stream()
                .filter(intent -> PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()))
                .flatMap(intent -> Arrays.stream(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)))
                .collect(Collectors.toList());
    }

    @Test
    public void theMainScreenAsksForLocationFirst() throws Exception {
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            // Exactly one name is expected, so background location and Bluetooth must not be asked
            // in the same request.
            assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION), asked(app));
        }
    }

    @Test
    public void withLocationAndBluetoothAllowedItAsksForNotifications() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            assertEquals(List.of(Manifest.permission.POST_NOTIFICATIONS), asked(app));
        }
    }

    @Test
    public void grantedBluetoothPermissionsLeadToTurningBluetoothOn() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        try (AppDriver app = new AppDriver()) {
            app.logIn("alex@tower.example", "harbour-1204");
            ShadowActivity.PermissionsRequest request = shadowOf(app.activity()).getLastRequestedPermission();
            assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.BLUETOOTH_SCAN));

            shadowOf(context).grantPermissions(request.requestedPermissions);
            // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so
            // every requested permission is reported as granted.
            int[] granted = new int[request.requestedPermissions.length];
            app.activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            app.waitIdle();
            // The newest outside intent must be the request to enable Bluetooth, since the adapter
            // was switched off before the app started.
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, app.outside.get(app.outside.size() - 1).getAction());
        }
    }
}
