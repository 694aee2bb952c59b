/*
 * Value key for a deployed file, pairing a type with an id byte array; equality and hash compare
 * the array's contents, so keys built from equal bytes match in maps and lists.
 */
package model;

import java.util.Arrays;

/** Identity of a deployed file: its type (revision) and id. */
public class FileKey {
    private final long fileType;
    /**
     * Kept as given, not copied: changing the caller's array later changes this key's hash and
     * equality.
     */
    private final byte[] fileId;

    public FileKey(long fileType, byte[] fileId) {
        this.fileType = fileType;
        this.fileId = fileId;
    }

    public long getFileType() {
        return fileType;
    }

    public byte[] getFileId() {
        return fileId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileKey && ((FileKey) o).fileType == fileType
                && Arrays.equals(((FileKey) o).fileId, fileId);
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(fileId) + Long.hashCode(fileType);
    }
}
