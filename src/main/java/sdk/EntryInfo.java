package sdk;

import java.util.Map;

/** A file (mobile key) as the SDK hands it out. */
public interface EntryInfo {
    boolean hasFileId();

    boolean hasDefaultName();

    byte[] getFileId();

    String getDefaultName();

    Map<String, DeviceList> getFields();

    long getRevision();

    ConnectionState getState();

    String getDisplayName();

    String getDescription();
}
