/*
 * Mutable core record of one file, joining its key, definition and backend state (unknown until
 * set) with size, fields and local flags; StorageApi saves it as Gson JSON and replaces it by key.
 */
package model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import records.PropertyRecord;
import transport.FileMode;

/** The core's record of one file (mobile key): backend metadata and local state. */
@Getter
@Setter
public class StoredFile {
    private FileKey key;
    private FileDefinition nameRecord;
    private FileState state = FileState.unknown;
    private long size;
    private List<PropertyRecord> properties = new ArrayList<>();
    private boolean managedOverride;
    private boolean configured;
    private boolean usable;
    /** Presented to readers. */
    private boolean active;
    private boolean deactivated;
    private FileMode mode;
    private boolean useFrameSpace;

    @Override
    public String toString() {
        return "file " + app.connect.CoreUtils.toHexString(key == null ? null : key.getFileId()) + " " + state;
    }
}
