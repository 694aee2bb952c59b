/*
 * Keeps the core's persistent state in one private SharedPreferences file: a random device id,
 * registration values, settings, the stored files, a queue of reader messages for the backend and
 * device info awaiting sending. init must run before any other method, since it opens the
 * preferences. Every write goes through commit, so each store call is synchronous and a failed
 * write throws StorageException with DEVICE_STORAGE_FULL. Files and messages are JSON arrays that
 * each change reads, edits and rewrites whole.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import app.connect.CoreApi;
import app.connect.CoreUtils;
import app.connect.StatusCode;
import com.google.gson.Gson;
import common.InterfaceSet;
import common.SecurityCategory;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.ArrayList;
import model.FileKey;
import model.LcMessage;
import model.OsType;
import model.PowerLevel;
import model.PushToken;
import model.StoredFile;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The core's persistent state in SharedPreferences: registration, settings, files, LC messages
 * for the backend and the device info still to send.
 */
public class StorageApi {
    private static final String PREFS = "mobile_key_core";
    /**
     * The four device-info keys; hasPendingDeviceInfo and clearDeviceInfo act on exactly these,
     * and storeAddress, storeName, storeMode and storeSettings write one each.
     */
    private static final String[] DEVICE_INFO_KEYS = {"address", "name", "mode", "settings"};
    private final Context context;
    private final Gson gson = new Gson();
    /**
     * Null until init runs; every accessor dereferences it.
     */
    private SharedPreferences prefs;

    /** The core is not needed by this store. */
    public StorageApi(Context context, CoreApi core) {
        this.context = context;
    }

    public void init() throws StorageException {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The id is created only when absent, and clearStorage carries it over, so it stays the
        // same across resets.
        if (!prefs.contains("deviceId")) {
            // 8 random bytes from SecureRandom, stored as hex text.
            byte[] id = new byte[8];
            new SecureRandom().nextBytes(id);
            commit(prefs.edit().putString("deviceId", CoreUtils.toHexString(id)));
        }
    }

    /**
     * commit returns false when the write did not reach storage; that is reported as
     * DEVICE_STORAGE_FULL whatever the actual cause.
     */
    private static void commit(SharedPreferences.Editor editor) throws StorageException {
        if (!editor.commit()) {
            throw new StorageException(CoreUtils.buildCoreErrorWithMessage(StatusCode.DEVICE_STORAGE_FULL, "write failed"));
        }
    }

    private static StorageException invalid(Exception e) {
        // Wraps a read or parse failure as INVALID_STORAGE_DATA, keeping the cause.
        return new StorageException(CoreUtils.buildCoreErrorWithCause(StatusCode.INVALID_STORAGE_DATA, "stored data invalid", e), e);
    }

    private void put(String key, String value) throws StorageException {
        commit(prefs.edit().putString(key, value));
    }

    private String get(String key) {
        // Null when the key is absent.
        return prefs.getString(key, null);
    }

    private <T extends Enum<T>> T getEnum(String key, Class<T> type, T fallback) throws StorageException {
        try {
            String value = get(key);
            // An absent key gives the fallback; a stored name matching no constant is reported as
            // invalid storage data instead of escaping as IllegalArgumentException.
            return value == null ? fallback : Enum.valueOf(type, value);
        } catch (IllegalArgumentException e) {
            throw invalid(e);
        }
    }

    private InterfaceSet getInterfaces(String key) {
        String value = get(key);
        // Reads two flag characters, first then second; only '1' counts as set, so "10" means
        // first only.
        return value == null ? null : new InterfaceSet(value.charAt(0) == '1', value.charAt(1) == '1');
    }

    private void putInterfaces(String key, InterfaceSet set) throws StorageException {
        // Encodes the pair as two characters, e.g. first only gives "10", which getInterfaces
        // reads back.
        put(key, (set.isFirst() ? "1" : "0") + (set.isSecond() ? "1" : "0"));
    }

    /** Everything but the device id. */
    public void clearStorage() throws StorageException {
        // The id is read before clearing; the editor applies clear before the put regardless of
        // call order, so the id survives.
        commit(prefs.edit().clear().putString("deviceId", get("deviceId")));
    }

    public String getDeviceId() throws StorageException {
        return get("deviceId");
    }

    public boolean isStoredSession() throws StorageException {
        // Only the key's presence is checked.
        return prefs.contains("sessionId");
    }

    public void storeSessionId(long sessionId) throws StorageException {
        commit(prefs.edit().putLong("sessionId", sessionId));
    }

    public boolean isStoredConfigured() throws StorageException {
        return prefs.getBoolean("configured", false);
    }

    public void storeConfiguredFlag(boolean configured) throws StorageException {
        commit(prefs.edit().putBoolean("configured", configured));
    }

    public long getStoredMobileAppId() throws StorageException {
        // 0 when no app id has been stored.
        return prefs.getLong("mobileAppId", 0);
    }

    public void storeMobileAppId(long appId) throws StorageException {
        commit(prefs.edit().putLong("mobileAppId", appId));
    }

    public String getStoredDeviceName() throws StorageException {
        // Empty string, not null, when no name is stored.
        return prefs.getString("deviceName", "");
    }

    public void storeDeviceName(String name) throws StorageException {
        put("deviceName", name);
    }

    public void storeDataText(String data) throws StorageException {
        put("data", data);
    }

    public PushToken getPushToken() throws StorageException {
        return getEnum("pushToken", PushToken.class, null);
    }

    public void storePushToken(PushToken token) throws StorageException {
        // A null token stores null, which SharedPreferences treats as removing the key, so
        // getPushToken then returns null.
        put("pushToken", token == null ? null : token.name());
    }

    public String getPushTokenText() throws StorageException {
        return get("pushTokenText");
    }

    public void storePushTokenText(String text) throws StorageException {
        put("pushTokenText", text);
    }

    public OsType getOsType() throws StorageException {
        return getEnum("osType", OsType.class, null);
    }

    public void storeOsType(OsType osType) throws StorageException {
        put("osType", osType.name());
    }

    public SecurityCategory getSecurityCategory() {
        String value = prefs.getString("securityCategory", null);
        // Unlike getEnum, an unknown stored name here throws IllegalArgumentException directly.
        return value == null ? SecurityCategory.UNKNOWN : SecurityCategory.valueOf(value);
    }

    /** The key store gives no stronger category here. */
    public SecurityCategory getDefaultSecurityCategory() throws StorageException {
        return SecurityCategory.UNKNOWN;
    }

    public void storeSecurityCategory(SecurityCategory category) throws StorageException {
        put("securityCategory", category.name());
    }

    public void resetSecurityCategory(SecurityCategory category) throws StorageException {
        storeSecurityCategory(category);
    }

    public InterfaceSet getSupportedInterfaces() throws StorageException {
        return getInterfaces("supportedInterfaces");
    }

    public void storeSupportedRfInterfaces(InterfaceSet set) throws StorageException {
        putInterfaces("supportedInterfaces", set);
    }

    public void storeRegisteredInterfaces(InterfaceSet set) throws StorageException {
        putInterfaces("registeredInterfaces", set);
    }

    public PowerLevel getPowerLevel() throws StorageException {
        // medium when nothing is stored.
        return getEnum("powerLevel", PowerLevel.class, PowerLevel.medium);
    }

    public void storePowerLevel(PowerLevel level) throws StorageException {
        put("powerLevel", level.name());
    }

    public int getRssi() throws StorageException {
        // -70 when no threshold is stored.
        return prefs.getInt("rssiThreshold", -70);
    }

    public void storeRssiThreshold(int rssi) throws StorageException {
        commit(prefs.edit().putInt("rssiThreshold", rssi));
    }

    /** No pinned certificates ship with this build; empty means the platform's trust store. */
    public Certificate[] getTrustedCertificates() throws StorageException {
        return new Certificate[0];
    }

    public Certificate[] getDefaultCertificates() throws StorageException {
        return new Certificate[0];
    }

    // Device info not yet sent: address, name, mode and settings.

    public void storeAddress(String value) throws StorageException {
        put("address", value);
    }

    public void storeName(String value) throws StorageException {
        put("name", value);
    }

    public void storeMode(String value) throws StorageException {
        put("mode", value);
    }

    public void storeSettings(String value) throws StorageException {
        put("settings", value);
    }

    public String getDeviceInfos() throws StorageException {
        // Returns the value storeAddress wrote.
        return get("address");
    }

    public String getStoredDeviceInfoText() throws StorageException {
        // Returns the value storeName wrote.
        return get("name");
    }

    public String getStoredVersionInfo() throws StorageException {
        // Returns the value storeMode wrote.
        return get("mode");
    }

    public String getSdkVersion() throws StorageException {
        // Returns the value storeSettings wrote.
        return get("settings");
    }

    public boolean hasPendingDeviceInfo() throws StorageException {
        for (String key : DEVICE_INFO_KEYS) {
            // True as soon as any one of the four keys is present, even if the others are not.
            if (prefs.contains(key)) {
                return true;
            }
        }
        return false;
    }

    public void clearDeviceInfo() throws StorageException {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : DEVICE_INFO_KEYS) {
            editor.remove(key);
        }
        // A single commit removes all four keys together.
        commit(editor);
    }

    // Files

    public ArrayList<StoredFile> getStoredFiles() throws StorageException {
        ArrayList<StoredFile> files = new ArrayList<>();
        try {
            // An absent list reads as an empty array; each entry is a JSON string holding one
            // Gson-serialized file, and any parse failure is reported as invalid storage data.
            JSONArray array = new JSONArray(prefs.getString("files", "[]"));
            for (int i = 0; i < array.length(); i++) {
                files.add(gson.fromJson(array.getString(i), StoredFile.class));
            }
        } catch (JSONException | RuntimeException e) {
            throw invalid(e);
        }
        return files;
    }

    /**
     * Rebuilds the list without entries whose key equals replaced, then appends added; storing a
     * file whose key already exists thus moves it to the end instead of duplicating it.
     */
    private void putFiles(FileKey replaced, StoredFile added) throws StorageException {
        JSONArray array = new JSONArray();
        for (StoredFile file : getStoredFiles()) {
            // FileKey equality compares type and id bytes, so a deserialized copy matches the
            // caller's key.
            if (!file.getKey().equals(replaced)) {
                array.put(gson.toJson(file));
            }
        }
        if (added != null) {
            array.put(gson.toJson(added));
        }
        put("files", array.toString());
    }

    public void storeFile(StoredFile file) throws StorageException {
        putFiles(file.getKey(), file);
    }

    public void removeFile(StoredFile file) throws StorageException {
        // With nothing added, every file with this key is dropped; an unknown key leaves the
        // contents unchanged, though the list is still rewritten.
        putFiles(file.getKey(), null);
    }

    // LC messages for the backend

    private JSONArray lcMessages() throws StorageException {
        try {
            return new JSONArray(prefs.getString("lcMessages", "[]"));
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    public void storeLcMessage(LcMessage message) throws StorageException {
        try {
            JSONArray messages = lcMessages();
            messages.put(message.toJson());
            // Message and counter go in one commit, so the saved counter is that of the most
            // recently stored message.
            commit(prefs.edit().putString("lcMessages", messages.toString()).putInt("lcCounter", message.getCounter()));
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    public int getLcMessageCounter() throws StorageException {
        // 0 before any message has been stored.
        return prefs.getInt("lcCounter", 0);
    }

    /** Marks the messages up to counter as handed to the backend; returns how many. */
    public int markLcMessagePending(int counter) throws StorageException {
        try {
            JSONArray messages = lcMessages();
            int marked = 0;
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                // Marks by counter value, not position: with counters 1, 2, 3 and counter 2, the
                // first two are marked and 2 is returned; messages already pending at or below
                // counter are counted again.
                if (message.getInt("counter") <= counter) {
                    message.put("pending", true);
                    marked++;
                }
            }
            // The whole array is written back with the new pending flags.
            put("lcMessages", messages.toString());
            return marked;
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    public JSONArray getPendingLcMessages() throws StorageException {
        try {
            JSONArray messages = lcMessages();
            JSONArray pending = new JSONArray();
            for (int i = 0; i < messages.length(); i++) {
                // optBoolean gives false when the pending field is absent, so unmarked messages
                // are left out.
                if (messages.getJSONObject(i).optBoolean("pending")) {
                    pending.put(messages.getJSONObject(i));
                }
            }
            return pending;
        } catch (JSONException e) {
            throw invalid(e);
        }
    }

    /** Drops the messages the backend has; returns how many. */
    public int removePendingLcMessages() throws StorageException {
        try {
            JSONArray messages = lcMessages();
            JSONArray kept = new JSONArray();
            for (int i = 0; i < messages.length(); i++) {
                // Keeps unmarked messages; with 5 stored and 2 pending, 3 remain and 2 is
                // returned.
                if (!messages.getJSONObject(i).optBoolean("pending")) {
                    kept.put(messages.getJSONObject(i));
                }
            }
            put("lcMessages", kept.toString());
            return messages.length() - kept.length();
        } catch (JSONException e) {
            throw invalid(e);
        }
    }
}
