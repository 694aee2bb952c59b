/*
 * Drives the SDK singleton through its public calls on a Robolectric application that reports
 * Bluetooth LE present and the adapter enabled, against a KeyServer at a loopback URL that the SDK
 * reaches through the backend.url property. Each test registers device-1 with the code issued in
 * setUp, syncs, and then checks deployed entries, reader presence, lock messages or release on the
 * server. The nested Events object is registered in every listener role. Its fields keep the last
 * status of each callback for the assertions, and its file-read callback answers by calling back
 * into the SDK.
 */
package app.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;
import app.lock.LockStatus;
import app.session.SessionController;
import backendimpl.KeyServer;
import core.LibState;
import errors.ServiceException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import listeners.ContentRequest;
import listeners.DataHandler;
import listeners.ItemDescriptor;
import listeners.ItemHandle;
import listeners.ItemRecord;
import listeners.ItemStore;
import model.EntryFilter;
import model.EntryKind;
import model.EntryRecord;
import model.FileKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import reader.KeyReader;
import sdk.BleLibException;
import sdk.BleState;
import sdk.ConnectionState;
import sdk.EntryHolder;
import sdk.EntryInfo;
import sdk.SubFileInfo;
import transport.AppIdMode;

/** The mobile-key core through its public face, against the key server, GATT server and reader stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NfcSdkImplTest {
    /**
     * Loopback URL given to both the KeyServer and the backend.url property, so the SDK's backend
     * calls reach that server.
     */
    private static final String URL = "http://127.0.0.1/keys";
    private KeyServer server;
    private SessionController sdk;
    /**
     * One recorder for the whole test instance. start() registers this same object again on each
     * new SDK instance, so fields set before a restart stay set.
     */
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth LE is declared and the adapter switched on before start() creates the SDK, so
        // the SDK finds a usable adapter from its first call.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        server = new KeyServer(URL);
        // Set before start(), so it is in place when the SDK instance is created.
        System.setProperty("backend.url", URL);
        start();
        // This is the code that registerAndSync passes to onError;
        // wrongRegistrationCodeFailsWithBackendStatus passes a different one to get the failure.
        server.issueCode("device-1", "123456");
    }

    /** A fresh SDK instance, as after an app restart. */
    private void start() throws Exception {
        // Clears the private static instance field by reflection, so getInstance builds a new
        // object instead of returning the earlier one;
        // deactivatedKeyThePluginStillHoldsSurvivesRestart relies on this to check what outlives
        // the old instance.
        Field instance = NfcSdkImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        sdk = NfcSdkImpl.getInstance(RuntimeEnvironment.getApplication());
        // The same Events object is registered in each listener role, once per new instance.
        sdk.addSubscription(events);
        sdk.setStatus(events);
        sdk.registerHandler(events);
        sdk.setConfig(events);
        sdk.bind(events);
        sdk.unbind(events);
        sdk.logEvent(4711L, "vendor-app", "secret", "https://vendor.example/public");
    }

    /**
     * Issues a key for device-1 with the five fields the assertions read, then registers and
     * syncs. The checkout string decides the case: tests pass a 2026 date for a current key and a
     * 2020 date in expiredKeyIsReleased.
     */
    private FileKey registerAndSync(String checkout) {
        Map<String, String> fields = new HashMap<>();
        fields.put("LocationName", "Harbour House");
        fields.put("RoomNumber", "204");
        fields.put("CheckinDate", "2026-01-01 14:00:00");
        fields.put("CheckoutDate", checkout);
        // The UTC checkout gets the same string, so local and UTC checkout agree.
        fields.put("CheckoutDateUTC", checkout);
        FileKey key = server.issueKey("device-1", fields);
        // Order matters: notifyListeners starts registration for device-1, onError completes it
        // with the code issued in setUp, and reset follows, after which the events.synced status
        // is expected to report success.
        sdk.notifyListeners("device-1", EntryKind.NONE);
        sdk.onError("123456");
        sdk.reset();
        return key;
    }

    /**
     * Keeps only DEPLOYED entries. Callers take get(0), so a test fails with
     * IndexOutOfBoundsException when nothing was deployed.
     */
    private List<EntryInfo> deployed() {
        return sdk.getEntries().stream().filter(e -> e.getState() == ConnectionState.DEPLOYED).collect(Collectors.toList());
    }

    @Test
    public void registerAndSyncDeploysKeyWithItsFields() {
        registerAndSync("2026-01-03 11:00:00");

        assertTrue(events.registrationStarted.isSuccess());
        assertTrue(events.registered.isSuccess());
        assertTrue(sdk.isConnected());
        assertTrue(events.synced.isSuccess());
        // getFields maps each field name of the issued key to a value that carries its text and
        // its kind.
        Map<String, sdk.DeviceList> fields = deployed().get(0).getFields();
        assertEquals("Harbour House", fields.get("LocationName").getText());
        assertEquals("204", fields.get("RoomNumber").getText());
        assertEquals("2026-01-01 14:00:00", fields.get("CheckinDate").getText());
        assertEquals("2026-01-03 11:00:00", fields.get("CheckoutDate").getText());
        assertEquals(BleState.stringValue, fields.get("CheckoutDate").getKind());
    }

    @Test
    public void readerOpensWithActivatedKeyAndLockMessageSaysUnlocked() throws Exception {
        FileKey key = registerAndSync("2026-01-03 11:00:00");
        EntryInfo entry = deployed().get(0);

        // Before deleteEntry the BLE holder has an entry and is not available; after it, the
        // holder is available, so the entry can be processed and added to it.
        assertTrue(sdk.hasEntry(EntryHolder.BLE));
        assertFalse(sdk.isAvailable(EntryHolder.BLE));
        sdk.deleteEntry(EntryHolder.BLE);
        assertTrue(sdk.isAvailable(EntryHolder.BLE));
        sdk.processItem(entry, EntryFilter.LC_PROJECT_DEFAULT, true);
        sdk.addEntry(entry);

        // A KeyReader built on this key's content from the server reports the card present, while
        // the lock message and counter checked next come from the Events callbacks.
        assertTrue(new KeyReader(server.keyContent(key)).present());
        assertTrue(new LockStatus(events.lcMessage).isUnlocked());
        assertEquals(1, events.lcMessagesAdded);
        // After a further reset the server holds exactly one lc message, the one counted above.
        sdk.reset();
        assertEquals(1, server.getLcMessages().length());
    }

    @Test
    public void readerWithAnotherKeyStaysLocked() throws Exception {
        registerAndSync("2026-01-03 11:00:00");
        EntryInfo entry = deployed().get(0);
        sdk.deleteEntry(EntryHolder.BLE);
        sdk.addEntry(entry);

        // A reader built on different content finds no card, and whatever lcMessage was last
        // recorded does not read as unlocked.
        assertFalse(new KeyReader(new byte[16]).present());
        assertFalse(new LockStatus(events.lcMessage).isUnlocked());
    }

    @Test
    public void deactivatedKeyThePluginStillHoldsSurvivesRestart() throws Exception {
        registerAndSync("2026-01-03 11:00:00");
        EntryInfo entry = deployed().get(0);
        sdk.deleteEntry(EntryHolder.BLE);
        sdk.addEntry(entry);
        // updateEntry after addEntry, then start() drops the instance; the new one must still
        // report connected with one deployed key, so that state cannot live only in the old
        // object.
        sdk.updateEntry(entry);

        start();

        assertTrue(sdk.isConnected());
        assertEquals(1, deployed().size());
    }

    @Test
    public void wrongRegistrationCodeFailsWithBackendStatus() {
        // Registration with a code other than the one issued in setUp; the server refuses it and
        // the status text carries BACKEND_ERROR with the 403 status.
        sdk.notifyListeners("device-1", EntryKind.NONE);
        sdk.onError("000000");

        assertFalse(events.registered.isSuccess());
        assertTrue(events.registered.toString().contains("BACKEND_ERROR Error: 403"));
        assertFalse(sdk.isConnected());
    }

    @Test
    public void expiredKeyIsReleased() {
        FileKey key = registerAndSync("2020-01-03 11:00:00");

        // Deleting the one deployed entry must release the key on the server, report success, and
        // leave no entry at all, deployed or not.
        sdk.deleteItem(deployed().get(0));

        assertTrue(server.isReleased(key));
        assertTrue(events.removeDone.isSuccess());
        assertTrue(sdk.getEntries().isEmpty());
    }

    /** Records what the SDK reports, and answers a key read with an open request as the app does. */
    private class Events implements ItemHandle, ItemDescriptor, ItemRecord, DataHandler, ContentRequest, ItemStore {
        /**
         * Each status field holds the last status delivered and stays null until its callback
         * runs, so asserting on an event that never fired throws NullPointerException instead of
         * failing an assertion.
         */
        BleLibException registrationStarted;
        BleLibException registered;
        BleLibException synced;
        BleLibException removeDone;
        /**
         * Last message passed to readerLcMessageEvent; the tests read it through LockStatus.
         */
        byte[] lcMessage;
        /**
         * The counter value the SDK passed, not a count of calls.
         */
        int lcMessagesAdded;

        public void backendRegistrationStartDoneEvent(BleLibException status) {
            registrationStarted = status;
        }

        public void backendRegistrationFinishedDoneEvent(BleLibException status) {
            registered = status;
        }

        public void backendSynchronizeStartEvent() {
        }

        public void backendSynchronizeDoneEvent(BleLibException status) {
            synced = status;
        }

        public void backendFileChangedEvent(EntryInfo file) {
        }

        public void backendRequestRemoveFileDoneEvent(BleLibException status) {
            removeDone = status;
        }

        public void readerConnectEvent(long readerId, AppIdMode mode, int connectionStatus, EntryHolder holder) {
        }

        public void readerWriteFileEvent(EntryInfo file, EntryHolder holder) {
        }

        public void readerWriteSubFileEvent(SubFileInfo subFile, EntryInfo file, EntryHolder holder) {
        }

        public void readerReadSubFileEvent(SubFileInfo subFile, EntryInfo file, EntryHolder holder) {
        }

        public void readerReadFileEvent(EntryInfo file, EntryHolder holder) throws ServiceException {
            // Answers a file read by handing the SDK a fixed payload tagged
            // ENCRYPTED_MACED_FILE_KEYS for the same holder. A ServiceException from it leaves
            // this callback.
            sdk.decryptPayload(new byte[] {0, 1, 1}, EntryRecord.ENCRYPTED_MACED_FILE_KEYS, holder);
        }

        public void readerLcMessagePollingEvent(EntryRecord mode, EntryHolder holder) {
        }

        public void readerLcMessageEvent(byte[] message, EntryRecord mode, EntryHolder holder) {
            lcMessage = message;
        }

        public void readerAddedLcMessageEvent(int counter, EntryHolder holder) {
            lcMessagesAdded = counter;
        }

        public void readerPasswordRequestEvent(byte[] passwordHash, EntryHolder holder) {
        }

        public void sdkRfInterfaceChangeEvent(EntryHolder holder, LibState state) {
        }

        public void sdkActivatedEvent(long id, AppIdMode mode, EntryHolder holder) {
        }

        public void sdkDeactivatedEvent(long id, AppIdMode mode, EntryHolder holder) {
        }
    }
}
