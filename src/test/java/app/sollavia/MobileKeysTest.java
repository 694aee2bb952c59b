package app.sollavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import app.ble.lock.DoorLock;
import backendimpl.KeyServer;
import com.align.android.R;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.midanor.building.SmartBuildingMessagingService;
import com.saltosystems.justinmobile.sdk.ble.JustinBleService;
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
    private final Application context = RuntimeEnvironment.getApplication();
    private final KeyServer keyServer = new KeyServer(KEY_SERVER);

    /** Bluetooth on, the given grants, a push token, then the user logs in with the network up. */
    private AppDriver start(String... grants) throws Exception {
        System.setProperty("backend.url", KEY_SERVER);
        shadowOf(context).grantPermissions(grants);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, JustinBleService.class),
                Robolectric.setupService(JustinBleService.class).onBind(null));
        Robolectric.setupService(SmartBuildingMessagingService.class).onNewToken("push-token");
        AppDriver app = new AppDriver();
        app.logIn("alex@tower.example", "harbour-1204");
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        app.waitIdle();
        return app;
    }

    /** A room key issued by the building for this phone, deployed on its next sync. */
    private FileKey issueRoomKey(AppDriver app, String room, String checkout) {
        Map<String, String> fields = new HashMap<>();
        fields.put("LocationName", "Harbour House");
        fields.put("RoomNumber", room);
        fields.put("CheckinDate", "2026-01-01 14:00:00");
        fields.put("CheckoutDate", checkout);
        fields.put("CheckoutDateUTC", checkout);
        return keyServer.issueKey(app.backend.devices().get(0).getId(), fields);
    }

    private static List<String> activeNames() {
        return LockManager.Companion.getManager().getClients().stream().map(LockController::getName).collect(Collectors.toList());
    }

    private static int buttonColor(AppDriver app) {
        return app.find("unlockBackground").getBackgroundTintList().getDefaultColor();
    }

    @Test
    @Config(instrumentedPackages = "sandbox.startUp")
    public void startUpActivatesTheBuildingsKeyServices() throws Exception {
        try (AppDriver app = start()) {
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
            assertTrue(screen, screen.matches("(?s).*\"Key \\d{4}-\\d{4}\".*\"Harbour House\".*\"204\".*\"Salto\".*"));
            app.tap("Harbour House");
            assertTrue(app.screen().contains("Valid from Jan 1, 2026"));
            assertTrue(app.screen().contains("to Jan 3, 2030"));
        }
    }

    @Test
    @Config(instrumentedPackages = "sandbox.unlock")
    public void unlockOpensTheReaderInRangeThenReturnsToTapToUnlock() throws Exception {
        try (AppDriver app = start()) {
            MobileKeysApi.getInstance().getReaderConnectionController().placeReader(new Reader(2));
            app.tap("unlock");
            assertTrue(app.screen().contains("\"Unlocked\""));
            assertEquals(context.getColor(R.color.unlockSucceeded), buttonColor(app));
            app.waitIdle();
            assertTrue(app.screen().contains("\"Tap to unlock\""));
        }
    }
}
