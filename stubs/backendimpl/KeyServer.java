// Stand-in for the vendor's key server, in process: registration codes, keys, sync, release.
package backendimpl;

import app.connect.CoreUtils;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import model.FileDefinition;
import model.FileKey;
import model.FileState;
import model.StoredFile;
import org.json.JSONArray;
import records.PropertyKey;
import records.PropertyRecord;
import records.ValueRecord;
import sdk.BleState;

/**
 * Stand-in for the vendor's key server, in this process and registered under an endpoint URL.
 * The issuing side (the building's system) gives a device a registration code and issues keys
 * with named fields; the device side registers a device for its code, hands out the keys waiting
 * for a device on sync, takes its LC messages and releases keys.
 */
public class KeyServer {
    private static final Map<String, KeyServer> SERVERS = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> registrations = new HashMap<>();
    private final Map<String, List<StoredFile>> waiting = new HashMap<>();
    private final Map<FileKey, byte[]> contents = new HashMap<>();
    private final List<FileKey> released = new ArrayList<>();
    private final JSONArray lcMessages = new JSONArray();

    public KeyServer(String url) {
        SERVERS.put(url, this);
    }

    public static KeyServer at(String url) {
        return url == null ? null : SERVERS.get(url);
    }

    // Issuing side

    public synchronized void issueCode(String deviceHandle, String code) {
        codes.put(deviceHandle, code);
    }

    /** A key for the device, deployed on its next sync. */
    public synchronized FileKey issueKey(String deviceHandle, Map<String, String> fields) {
        byte[] id = new byte[8];
        random.nextBytes(id);
        byte[] content = new byte[16];
        random.nextBytes(content);
        FileKey key = new FileKey(1, id);
        StoredFile file = new StoredFile();
        file.setKey(key);
        file.setNameRecord(new FileDefinition(1, "mobile key"));
        file.setState(FileState.deployed);
        file.setSize(content.length);
        file.setConfigured(true);
        file.setUsable(true);
        file.getProperties().add(new PropertyRecord(PropertyKey.rfInterfaceBleEnabled, null, new ValueRecord(BleState.longValue, null, 1)));
        for (Map.Entry<String, String> field : fields.entrySet()) {
            file.getProperties().add(new PropertyRecord(null, field.getKey(), new ValueRecord(BleState.stringValue, field.getValue(), 0)));
        }
        contents.put(key, content);
        waiting.computeIfAbsent(deviceHandle, d -> new ArrayList<>()).add(file);
        return key;
    }

    /** What a door reader is given to check the key against. */
    public synchronized byte[] keyContent(FileKey key) {
        return contents.get(key);
    }

    public synchronized boolean isReleased(FileKey key) {
        return released.contains(key);
    }

    public synchronized JSONArray getLcMessages() {
        return lcMessages;
    }

    // Device side

    /** A registration id, or null when no code was issued for the device. */
    public synchronized String startRegistration(String deviceHandle) {
        if (!codes.containsKey(deviceHandle)) {
            return null;
        }
        String registrationId = CoreUtils.toHexString(CoreUtils.longToBytes8(random.nextLong()));
        registrations.put(registrationId, deviceHandle);
        return registrationId;
    }

    /** The device's serial number, or null when the code is not the one issued. */
    public synchronized String confirm(String registrationId, String code) {
        String deviceHandle = registrations.get(registrationId);
        if (deviceHandle == null || code == null || !code.equals(codes.get(deviceHandle))) {
            return null;
        }
        return "SN-" + deviceHandle;
    }

    /** Keys waiting for the registered device; each is handed out once. */
    public synchronized List<StoredFile> takeWaiting(String registrationId) {
        List<StoredFile> files = waiting.remove(registrations.get(registrationId));
        return files == null ? new ArrayList<>() : files;
    }

    public synchronized void upload(JSONArray messages) {
        for (int i = 0; i < messages.length(); i++) {
            lcMessages.put(messages.opt(i));
        }
    }

    /** The released file as removed, or null when the server never issued it. */
    public synchronized StoredFile release(FileKey key) {
        if (!contents.containsKey(key)) {
            return null;
        }
        released.add(key);
        StoredFile file = new StoredFile();
        file.setKey(key);
        file.setState(FileState.removed);
        return file;
    }
}
