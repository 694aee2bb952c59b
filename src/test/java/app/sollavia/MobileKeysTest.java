/*
 * Runs the whole app from its launcher through AppDriver, with a KeyServer at a loopback URL, and
 * checks the key clients, the unlock button, the key list, NFC card emulation, network loss, key
 * expiry and log-out. start() prepares Bluetooth, permissions, the bound BLE service and a push
 * token, then logs in and brings up the network. Every test opens the driver inside
 * try-with-resources, so it is closed afterwards. Keys are issued on the server for the user's
 * first backend device and reach the phone only when a later sync runs from the Mobile access key
 * screen.
 */
package app.sollavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.nfc.cardemulation.HostApduService;
import android.os.Looper;
import android.widget.TextView;
import app.ble.lock.DoorLock;
import app.ble.protocol.ByteArrayKey;
import app.ble.session.Key;
import backendimpl.KeyServer;
import com.align.android.R;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.midanor.building.SmartBuildingMessagingService;
import com.saltosystems.justinmobile.sdk.ble.JustinBleService;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import model.FileKey;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import reader.KeyReader;
import start.AppDriver;
import start.AppTest;

/**
 * The three key services from the launcher. The services live as long as the app's process, so
 * each test gets a sandbox of its own (a distinct instrumentedPackages value): a fresh process.
 */
public class MobileKeysTest extends AppTest {
    private static final String KEY_SERVER = "http://127.0.0.1/keys";
    /**
     * JUnit creates a test instance per test, so each test gets its own keyServer.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private final KeyServer keyServer = new KeyServer(KEY_SERVER);

    /** Bluetooth on, the given grants, a push token, then the user logs in with the network up. */
    private AppDriver start(String... grants) throws Exception {
        // Set before login, so the app's backend calls reach keyServer.
        System.setProperty("backend.url", KEY_SERVER);
        // Most tests pass no grants; aRefusedOpeningShowsLockedOrFailedForSixSeconds grants
        // Bluetooth scan and connect.
        shadowOf(context).grantPermissions(grants);
        android.animation.ValueAnimator.setDurationScale(0); // animations off, as in the developer options: the scanning pulse ends
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // A bindService call for the BLE service component receives the binder of a service
        // Robolectric has already set up.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, JustinBleService.class),
                Robolectric.setupService(JustinBleService.class).onBind(null));
        // Delivers a push token before login, as the messaging service would on first start.
        Robolectric.setupService(SmartBuildingMessagingService.class).onNewToken("push-token");
        AppDriver app = new AppDriver();
        app.logIn("alex@tower.example", "harbour-1204");
        // The network comes up only after login, and waitIdle lets the work this triggers finish
        // before the test starts.
        network(true);
        app.waitIdle();
        return app;
    }

    /** The network with internet access comes up or goes, as Android tells the app. */
    private void network(boolean up) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // A new capabilities object has no capability, so when up is false the active network
        // reports no internet access.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (up) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // Each callback the app registered is called directly, onAvailable or onLost for the
        // active network, the way the system would report it.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            if (up) {
                callback.onAvailable(connectivity.getActiveNetwork());
            } else {
                callback.onLost(connectivity.getActiveNetwork());
            }
        }
        // Runs what the callbacks posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settings, Mobile access key (which syncs the keys), and back to Home. */
    private static void syncKeys(AppDriver app) {
        app.tap("Settings");
        app.tap("Mobile access key");
        app.waitIdle();
        // Two backs: from the key list to Settings, then to Home.
        app.back();
        app.back();
    }

    /** A room key issued by the building for this phone, deployed on its next sync. */
    private FileKey issueRoomKey(AppDriver app, String room, String checkout) {
        Map<String, String> fields = new HashMap<>();
        fields.put("LocationName", "Harbour House");
        fields.put("RoomNumber", room);
        fields.put("CheckinDate", "2026-01-01 14:00:00");
        fields.put("CheckoutDate", checkout);
        fields.put("CheckoutDateUTC", checkout);
        // The key is bound to the first device the backend holds for this user; it appears in the
        // app only after a later sync.
        return keyServer.issueKey(app.backend.devices().get(0).getId(), fields);
    }

    private static List<String> activeNames() {
        // Names of the clients the manager holds, in list order.
        return LockManager.Companion.getManager().getClients().stream().map(LockController::getName).collect(Collectors.toList());
    }

    private static int buttonColor(AppDriver app) {
        // Default colour of the unlock background tint, compared with the unlockSucceeded colour.
        return app.find("unlockBackground").getBackgroundTintList().getDefaultColor();
    }

    @Test
    @Config(instrumentedPackages = "sandbox.startUp")
    public void startUpActivatesTheBuildingsKeyServices() throws Exception {
        try (AppDriver app = start()) {
            // Three clients in this order; losingTheNetworkDisablesSaltoAndTheButtonGoes reads the
            // third one at index 2.
            assertEquals(List.of("Assa Abloy", "sollavia", "Salto"), activeNames());
            assertTrue(app.screen().contains("Tap to unlock"));
        }
    }

    @Test
    @Config(instrumentedPackages = "sandbox.setUp")
    public void mobileAccessKeyListsEveryServicesKeysWithTheirValidity() throws Exception {
        try (AppDriver app = start()) {
            assertNull(app.backend.devices().get(0).getInvitationCode()); // the endpoint was confirmed
            issueRoomKey(app, "204", "2030-01-03 11:00:00");
            app.tap("Settings");
            app.tap("Mobile access key");
            app.waitIdle();
            String screen = app.screen();
            // With (?s), .* also crosses line breaks, so the quoted texts only need to appear in
            // this order: a Key label of four digits, a dash and four digits, then the room's
            // location and number, then the last service's name.
            assertTrue(screen, screen.matches("(?s).*\"Key \\d{4}-\\d{4}\".*\"Harbour House\".*\"204\".*\"Salto\".*"));
            app.tap("Harbour House");
            // The detail shows CheckinDate and CheckoutDate as month-name dates.
            assertTrue(app.screen().contains("Valid from Jan 1, 2026"));
            assertTrue(app.screen().contains("to Jan 3, 2030"));
        }
    }

    @Test
    @Config(instrumentedPackages = "sandbox.unlock")
    public void unlockOpensTheReaderInRangeThenReturnsToTapToUnlock() throws Exception {
        try (AppDriver app = start()) {
            // Places a reader in range of the library's client so the tap finds something to open.
            MobileKeysApi.getInstance().getReaderConnectionController().placeReader(new Reader(2));
            app.tap("unlock");
            assertTrue(app.screen().contains("\"Unlocked\""));
            // Straight after the tap the button shows the success colour; waitIdle then lets the
            // state return to Tap to unlock.
            assertEquals(context.getColor(R.color.unlockSucceeded), buttonColor(app));
            app.waitIdle();
            assertTrue(app.screen().contains("\"Tap to unlock\""));
        }
    }

    @Test
    @Config(instrumentedPackages = "sandbox.chooser")
    public void withSeveralKeysTheChosenOneOpens() throws Exception {
        try (AppDriver app = start()) {
            // Both keys are issued before a single sync, so the tap finds several keys and asks
            // which one to use.
            issueRoomKey(app, "204", "2030-01-03 11:00:00");
            FileKey chosen = issueRoomKey(app, "305", "2030-01-03 11:00:00");
            syncKeys(app);
            app.tap("unlock");
            assertTrue(app.screen().contains("Choose a key"));
            // The row text joins location and room with a line break.
            app.tap("Harbour House\n305");
            assertTrue(new KeyReader(keyServer.keyContent(chosen)).present());
            // Idling runs what the successful read posted, and only then does the screen show
            // Unlocked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(app.screen().contains("\"Unlocked\""));
        }
    }

    @Test
    @Config(instrumentedPackages = "sandbox.refused")
    public void aRefusedOpeningShowsLockedOrFailedForSixSeconds() throws Exception {
        try (AppDriver app = start(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)) {
            issueRoomKey(app, "204", "2030-01-03 11:00:00");
            syncKeys(app);
            app.tap("unlock");
            app.waitFor("\"Failed\""); // no Salto lock answers in time: that opening fails, in red
            assertEquals(context.getColor(R.color.unlockFailed), ((TextView) app.find("unlockStateText")).getCurrentTextColor());
            assertFalse(new KeyReader(new byte[16]).present()); // a reader that holds another key
            // Locked follows the failed state and stays until six seconds of main-looper time
            // pass, after which the screen shows Tap to unlock again.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(app.screen().contains("\"Locked\""));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertTrue(app.screen().contains("\"Tap to unlock\""));
        }
    }

    /** A door's NFC reader at the phone: Android creates the manifest's HCE service, the reader selects and reads the card. */
    private void present(DoorLock door) throws Exception {
        // Takes the first service that answers the HCE intent, as the manifest declares it, and
        // creates it by its class name.
        ServiceInfo info = context.getPackageManager().queryIntentServices(new Intent(HostApduService.SERVICE_INTERFACE), 0).get(0).serviceInfo;
        HostApduService service = (HostApduService) Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class)).create().get();
        // The SELECT goes first; readCard then sends each further APDU through the same service
        // instance.
        service.processCommandApdu(door.select(), null);
        try {
            door.readCard(apdu -> service.processCommandApdu(apdu, null));
        } catch (Exception refused) {
            // the door gave up on the card
        }
        // Link-loss deactivation, then idle, so the app handles the end of the session before the
        // screen is read.
        service.onDeactivated(HostApduService.DEACTIVATION_LINK_LOSS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(instrumentedPackages = "sandbox.hce")
    public void aSaltoDoorsNfcReaderOpensWithTheHomesKeyOnly() throws Exception {
        try (AppDriver app = start()) {
            // Two entries of home b1's access key give the values the matching door lock is built
            // from.
            Key key = new Key(app.backend.homes().get("b1").getSaltoMobileAccessKey());
            DoorLock door = new DoorLock(key.get(new ByteArrayKey(ByteArrayKey.ZERO)).getContent(),
                    key.get(new ByteArrayKey(ByteArrayKey.TWO)).getContent());
            present(door);
            assertTrue(app.screen().contains("\"Unlocked\""));
            // The door keeps an audit only when it accepted the card.
            assertNotNull(door.lastAudit());
            // Lets the Unlocked state clear before the second door is presented.
            app.waitIdle();

            // A door built from other values records no audit, and the screen stays at Tap to
            // unlock.
            DoorLock other = new DoorLock(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, "fedcba9876543210".getBytes());
            present(other);
            assertNull(other.lastAudit());
            assertTrue(app.screen().contains("\"Tap to unlock\""));
        }
    }

    @Test
    @Config(instrumentedPackages = "sandbox.offline")
    public void losingTheNetworkDisablesSaltoAndTheButtonGoes() throws Exception {
        try (AppDriver app = start()) {
            network(false);
            // After the network loss the third client reports DISABLED and the unlock state text
            // leaves the screen.
            assertEquals(LockController.LockState.DISABLED, LockManager.Companion.getManager().getClients().get(2).getState().getValue());
            assertFalse(app.screen().contains("unlockStateText"));
        }
    }

    @Test
    @Config(instrumentedPackages = "sandbox.expired")
    public void anExpiredKeyIsReleasedAndNotListed() throws Exception {
        try (AppDriver app = start()) {
            // Opening Mobile access key runs a sync, and with a 2020 checkout the sync releases
            // the key on the server instead of listing it.
            FileKey expired = issueRoomKey(app, "204", "2020-01-03 11:00:00");
            app.tap("Settings");
            app.tap("Mobile access key");
            app.waitIdle();
            assertTrue(keyServer.isReleased(expired));
            assertFalse(app.screen().contains("Harbour House"));
        }
    }

    @Test
    @Config(instrumentedPackages = "sandbox.logout")
    public void logOutDeactivatesTheKeysAndUnregistersTheEndpoint() throws Exception {
        try (AppDriver app = start()) {
            // Keys exist after start, so the empty list afterwards comes from log-out.
            assertFalse(MobileKeysApi.getInstance().getMobileKeys().listMobileKeys().isEmpty());
            app.tap("Settings");
            app.tap("Log out");
            // button1 is the dialog's positive button, which confirms the log-out.
            app.tap("button1");
            app.waitIdle();
            assertTrue(MobileKeysApi.getInstance().getMobileKeys().listMobileKeys().isEmpty());
            assertFalse(MobileKeysApi.getInstance().getMobileKeys().isEndpointSetupComplete());
        }
    }
}
