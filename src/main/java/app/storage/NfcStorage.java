package app.storage;

import common.DrmSessionData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The plugin's store of the files deployed to this device; a deleted file keeps a null entry. */
public class NfcStorage {
    private final Map<DrmSessionData, byte[]> files = new LinkedHashMap<>();

    public synchronized void put(DrmSessionData name, byte[] content) {
        files.put(name, content);
    }

    public synchronized byte[] get(DrmSessionData name) {
        return files.get(name);
    }

    public synchronized boolean contains(DrmSessionData name) {
        return files.containsKey(name);
    }

    /** Drops deleted entries. */
    public synchronized void cancel() {
        files.values().removeIf(content -> content == null);
    }

    public synchronized void clear() {
        files.clear();
    }

    public synchronized ArrayList<DrmSessionData> loadAll() throws StorageException {
        ArrayList<DrmSessionData> names = new ArrayList<>();
        for (Map.Entry<DrmSessionData, byte[]> e : files.entrySet()) {
            if (e.getValue() != null) {
                names.add(e.getKey());
            }
        }
        return names;
    }
}
