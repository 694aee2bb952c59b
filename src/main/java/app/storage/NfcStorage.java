/*
 * Keeps the deployed plugin files as hex text in a private SharedPreferences file, one entry per
 * file, keyed by the file's id and type. put writes an empty string for a deleted file, so
 * contains still finds the key while get returns null. cancel drops those empty entries, clear
 * drops all of them, and loadAll rebuilds the names of the files that still have content.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import app.connect.CoreUtils;
import app.util.HexFormatException;
import app.util.HexUtils;
import common.DrmSessionData;
import java.util.ArrayList;
import java.util.Map;

/**
 * The plugin's store of the files deployed to this device, kept in SharedPreferences under
 * "fileIdHex:fileType"; a deleted file keeps an empty entry.
 */
public class NfcStorage {
    private final SharedPreferences prefs;

    public NfcStorage(Context context) {
        prefs = context.getSharedPreferences("plugin_files", Context.MODE_PRIVATE);
    }

    private static String key(DrmSessionData name) {
        // The key is the hex of the file id, a colon, then the type number, e.g. "…:3" for type 3;
        // loadAll splits keys on that colon.
        return CoreUtils.toHexString(name.getFileId()) + ":" + name.getFileType();
    }

    /** A null content marks the file deleted. */
    public void put(DrmSessionData name, byte[] content) {
        // apply() writes to disk in the background but updates the in-memory values at once, so a
        // get that follows sees the new value.
        prefs.edit().putString(key(name), content == null ? "" : CoreUtils.toHexString(content)).apply();
    }

    public byte[] get(DrmSessionData name) throws StorageException {
        // A missing key also reads as "", so get alone cannot tell a file never deployed from a
        // deleted one; callers check contains first.
        String content = prefs.getString(key(name), "");
        try {
            // Stored text of odd length or with a non-hex character comes back as a
            // StorageException.
            return content.isEmpty() ? null : HexUtils.hexToBytes(content);
        } catch (HexFormatException e) {
            throw new StorageException(e.getMessage());
        }
    }

    public boolean contains(DrmSessionData name) {
        return prefs.contains(key(name));
    }

    /** Drops the entries of deleted files. */
    public void cancel() {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if ("".equals(e.getValue())) {
                editor.remove(e.getKey());
            }
        }
        editor.apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    /** The files present (not deleted). */
    public ArrayList<DrmSessionData> loadAll() throws StorageException {
        ArrayList<DrmSessionData> names = new ArrayList<>();
        try {
            for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                // A key without a colon or with a type that is not a number throws a
                // RuntimeException, which is turned into StorageException below. One bad key
                // therefore fails the whole listing.
                String[] parts = e.getKey().split(":");
                if (!"".equals(e.getValue())) {
                    names.add(new DrmSessionData(HexUtils.hexToBytes(parts[0]), Long.parseLong(parts[1])));
                }
            }
        } catch (HexFormatException | RuntimeException ex) {
            throw new StorageException(ex.getMessage());
        }
        return names;
    }
}
