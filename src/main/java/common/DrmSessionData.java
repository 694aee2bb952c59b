package common;

import java.util.Arrays;

/** The name of a file as the backend and the plugin know it: file id and file type. */
public class DrmSessionData {
    private final byte[] fileId;
    private final long fileType;

    public DrmSessionData(byte[] fileId, long fileType) {
        if (fileId == null) {
            throw new FormatException("file id missing");
        }
        this.fileId = fileId.clone();
        this.fileType = fileType;
    }

    public byte[] getFileId() {
        return fileId.clone();
    }

    public long getFileType() {
        return fileType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DrmSessionData && ((DrmSessionData) o).fileType == fileType
                && Arrays.equals(((DrmSessionData) o).fileId, fileId);
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.hashCode(fileId) + Long.hashCode(fileType);
    }
}
