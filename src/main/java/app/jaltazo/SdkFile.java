/*
 * Holds an SDK file view that FileConverter fills through package-private setters and callers read
 * through the EntryInfo getters. Identity rests on file id, default name and revision: those three
 * alone drive equals and hashCode. The getters return an empty array or string when the id or name
 * was never set.
 */
package app.jaltazo;

import app.connect.CoreUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import sdk.ConnectionState;
import sdk.DeviceList;
import sdk.EntryHolder;
import sdk.EntryInfo;

/**
 * A neon file available on the mobile SDK database.
 * Clients can check whether the file is identified with the
 * hasFileId and hasDefaultName methods.
 *
 * Named fields from the neon file can be accessed by the field name.
 */
public final class SdkFile implements EntryInfo {
  private String displayName;
  private String defaultName;
  /**
   * Null marks an id that was never set; hasFileId and getFileId rely on this rather than on
   * length, so an empty array still counts as an id.
   */
  private byte[] fileId = null;
  private String icon;
  private String description;
  private long revision;
  private ConnectionState state;
  private boolean usable;
  private boolean managed;
  private boolean configured;
  private boolean vcpEnabled;
  private List<EntryHolder> rfInterfaces;
  private Map<String, DeviceList> fields;

  @Override
  public boolean hasFileId() {
    return fileId != null;
  }

  @Override
  public boolean hasDefaultName() {
    return defaultName != null;
  }

  @Override
  public byte[] getFileId() {
    if (!hasFileId()) {
      return new byte[0];
    }
    // Returns a copy so callers cannot change the stored bytes; setFileId keeps the array it
    // receives without copying.
    return fileId.clone();
  }

  @Override
  public String getDefaultName() {
    if (!hasDefaultName()) {
      return "";
    }
    return defaultName;
  }

  @Override
  public Map<String, DeviceList> getFields() {
    // Returns the map passed to setFields itself; it stays null until setFields is called.
    return fields;
  }

  @Override
  public long getRevision() {
    return revision;
  }

  @Override
  public ConnectionState getState() {
    return state;
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  @Override
  public String getDescription() {
    return description;
  }

  void setFileId(byte[] id) {
    fileId = id;
  }

  void setRevision(long revision) {
    this.revision = revision;
  }

  void setDefaultName(String name) {
    this.defaultName = name;
  }

  void setDisplayName(String name) {
    this.displayName = name;
  }

  void setSize(long size) {
    // unused
  }

  void setState(ConnectionState state) {
    this.state = state;
  }

  void setDescription(String description) {
    this.description = description;
  }

  void setRfInterfaces(List<EntryHolder> list) {
    this.rfInterfaces = list;
  }

  void setFields(Map<String, DeviceList> mapping) {
    this.fields = mapping;
  }

  /**
   * setManagedOverride and setManaged write the same field.
   */
  void setManagedOverride(boolean managed) {
    this.managed = managed;
  }

  void setUsable(boolean usable) {
    this.usable = usable;
  }

  void setConfigured(boolean configured) {
    this.configured = configured;
  }

  void setVcpEnabled(boolean enabled) {
    this.vcpEnabled = enabled;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setManaged(boolean managed) {
    this.managed = managed;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || SdkFile.class != o.getClass()) {
      return false;
    }

    SdkFile file = (SdkFile) o;
    // Display name, state, description and flags are ignored, so two views of the same file in
    // different states compare equal. Arrays.equals treats two null ids as equal.
    if (revision != file.revision) {
      return false;
    } else if (!Arrays.equals(fileId, file.fileId)) {
      return false;
    }
    return defaultName != null ? defaultName.equals(file.defaultName) : file.defaultName == null;
  }

  @Override
  public int hashCode() {
    // Folds the long revision's high and low halves into an int, then mixes in the same fields
    // equals compares, so equal objects get equal hashes.
    int result = (int) (revision ^ (revision >>> 32));
    result = 53 * result + Arrays.hashCode(fileId);
    result = 53 * result + (defaultName != null ? defaultName.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    String name = getDisplayName();
    // Falls back to the hex file id, then the default name, when the display name is null or
    // empty; a file with neither gets an empty label.
    if (name == null || name.isEmpty()) {
      if (hasFileId()) {
        name = "file id: " + CoreUtils.toHexString(getFileId());
      } else if (hasDefaultName()) {
        name = "file def. name: " + getDefaultName();
      } else {
        name = "";
      }
      return "Acme neon file with " + name + ", state " + state;
    } else {
      return "Acme neon file with display name " + name + ", state " + state;
    }
  }
}
