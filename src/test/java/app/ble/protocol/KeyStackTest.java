/*
 * Runs the lock-opening stack over BLE and HCE against simulated DoorLock objects under
 * Robolectric. setUp grants the Bluetooth permissions, binds the BLE service in process, enables
 * the adapter and encodes a key string from three tags. BLE tests start BleLock through open and
 * then feed scan results through advertise, in that order. HCE tests let a lock drive APDUs
 * through an HceStackCoordinator. Both paths report into the shared result and error fields,
 * through the listener or the HCE callback.
 */
package app.ble.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.saltosystems.justinmobile.sdk.ble.JustinBleService;
import com.saltosystems.justinmobile.sdk.hce.HceRegistry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ble.config.LockConfig;
import app.ble.error.BleException;
import app.ble.listener.LockListener;
import app.ble.listener.SuccessListener;
import app.ble.lock.DoorLock;
import app.ble.session.Key;
import keys.KeyResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the stack stands apart from the app
public class KeyStackTest {
    /**
     * Key material that goes into tag TWO and into each genuine DoorLock. A lock built with other
     * bytes fails authentication, as the last test shows.
     */
    private static final byte[] KN = "0123456789abcdef".getBytes();
    private final Application app = RuntimeEnvironment.getApplication();
    private BluetoothAdapter adapter;
    private byte[] keyId;
    private String keyString;
    /**
     * Set only by the listener or HCE callbacks, so it stays null until the stack reports.
     */
    private KeyResult result;
    private BleException error;

    private final LockListener listener = new Listener();

    /**
     * One object plays both listener roles, so start gets success and error reporting through the
     * single listener field.
     */
    private class Listener implements LockListener, SuccessListener {
        public void onError(BleException e) { error = e; }
        public void onSuccess(KeyResult r) { result = r; }
    }

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        JustinBleService service = Robolectric.setupService(JustinBleService.class);
        // Makes bindService for the service's component return this service's binder, so the stack
        // connects to the in-process instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JustinBleService.class), service.onBind(null));
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Enabled by default; bleFailsWithTheStackErrorCode switches it off to get the adapter
        // error.
        shadowOf(adapter).setEnabled(true);
        byte[] session = {1, 2, 3, 4, 5, 6, 7, 8};
        byte[] mac = KeyDerivation.derive(session);
        // The key id is the 8 session bytes followed by the first and sixteenth bytes of the
        // derived MAC, 10 bytes in all. This needs derive to return at least 16 bytes.
        keyId = ByteUtils.concat(session, new byte[]{mac[0], mac[15]});
        Map<ByteArrayKey, TagData> tags = new HashMap<>();
        // Each row pairs a tag key with its value, giving tags ZERO, ONE and TWO the key id, a
        // single byte and KN.
        for (byte[][] tag : new byte[][][]{{ByteArrayKey.ZERO, keyId}, {ByteArrayKey.ONE, {1}}, {ByteArrayKey.TWO, KN}}) {
            tags.put(new ByteArrayKey(tag[0]), new TagData(new ByteArrayKey(tag[0]), tag[1], new ArrayList<>(), true));
        }
        keyString = TagMapCodec.encodeTags(tags);
    }

    private void advertise(String address, DoorLock lock, int rssi) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // When the stack connects to this device, the shadow GATT exposes the lock's service and
        // then reports the connection.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(lock.gattService());
            gatt.connect();
        });
        // Builds the scan result from the lock's own advertisement bytes with the given signal
        // strength.
        ScanResult scan = new ScanResult(device, ScanRecord.parseFromBytes(lock.advertisement()), rssi, 0);
        // Only callbacks that are already registered receive the result, so open must run before
        // advertise.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(1, scan);
        }
    }

    private void open(String key) {
        // Zero retries make a failure reach the listener at once; idling the main looper runs the
        // work that start posts.
        BleLock.create(app).start(() -> new Key(key), listener, new LockConfig.Builder().setRetries(0).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] auditData(KeyResult result) throws Exception {
        // The audit is Base64 JSON whose data field is itself Base64. Both layers are decoded to
        // compare raw bytes.
        String json = new String(Base64.decode(result.getAudit(), Base64.NO_WRAP), "UTF-8");
        return Base64.decode(new JSONObject(json).getString("data"), Base64.NO_WRAP);
    }

    @Test
    public void bleOpenPicksTheNearerLockAndReturnsItsAudit() throws Exception {
        DoorLock far = new DoorLock(keyId, KN);
        DoorLock near = new DoorLock(keyId, KN);
        open(keyString);
        // The far lock advertises at -55 and the near one at -45. The stronger signal, -45, should
        // win.
        advertise("00:11:22:33:44:01", far, -55);
        advertise("00:11:22:33:44:02", near, -45);
        // Advancing the shadow clock by a second lets the scan, connection and exchange finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertNull(error);
        assertEquals(0, result.getStatus());
        assertArrayEquals(near.lastAudit(), auditData(result));
        // A null audit on the far lock shows that the stack never opened it.
        assertNull(far.lastAudit());
    }

    @Test
    public void bleFailsWithTheStackErrorCode() {
        shadowOf(adapter).setEnabled(false);
        // With the adapter off, the stack is expected to fail at once with 405.
        open(keyString);
        assertEquals(405, error.getCode());

        shadowOf(adapter).setEnabled(true);
        // A null key with a lock in range is expected to fail with 402.
        open(null);
        advertise("00:11:22:33:44:03", new DoorLock(keyId, KN), -45);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(402, error.getCode());
    }

    private HceStackCoordinator card(DoorLock lock) {
        Key key = new Key(keyString);
        // The retriever hands over the key only for its own id and answers null for any other.
        HceRegistry.setKeyRetriever(id -> id.equals(key.getKeyId()) ? key : null);
        HceRegistry.setCallback(new HceCallback() {
            public void onResult(KeyResult r, String id) { result = r; }
            public void onError(BleException e, String id) { error = e; }
        });
        // The stack version is detected from the lock's select command. The card's select answer
        // must be exactly these two bytes.
        StackVersionDetector.StackVersion version = new StackVersionDetector().detectStackVersion(lock.select());
        assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, version.getSelectResponse());
        return new HceStackCoordinator(version);
    }

    @Test
    public void hceExchangeGivesTheKeyResult() throws Exception {
        DoorLock lock = new DoorLock(keyId, KN);
        HceStackCoordinator card = card(lock);
        // The lock drives the exchange by calling transceive for each command; process then
        // delivers the outcome to the callback set in card.
        lock.readCard(card::transceive);
        card.process();

        assertNull(error);
        assertEquals(0, result.getStatus());
        assertArrayEquals(lock.lastAudit(), auditData(result));
    }

    @Test
    public void hceRefusesAWrongAuthenticationAnswer() {
        DoorLock impostor = new DoorLock(keyId, "fedcba9876543210".getBytes());
        HceStackCoordinator card = card(impostor);
        // The wrong key material surfaces as a ProtocolException during the exchange, and no
        // result is ever reported.
        assertThrows(ProtocolException.class, () -> impostor.readCard(card::transceive));
        assertNull(result);
    }
}
