/*
 * Holds a sub file's project id and file id, filled in by FileConverter.toSubFile through
 * package-private setters. getFileId returns a copy, or an empty array when unset, and toString
 * adds the hex id only when one is present.
 */
package app.jaltazo;

import app.connect.CoreUtils;

import sdk.SubFileInfo;

/**
 * A file as part of a container file.
 */
public final class SubFile implements SubFileInfo {
  private long projectId;
  private byte[] fileId = null;

  void setProjectId(long projectId) {
    this.projectId = projectId;
  }

  void setFileId(byte[] fileId) {
    this.fileId = fileId;
  }

  public boolean hasFileId() {
    return fileId != null;
  }

  public byte[] getFileId() {
    if (!hasFileId()) {
      return new byte[0];
    }
    return fileId.clone();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("Acme neon sub file with project id: ").append(projectId);
    if (hasFileId()) {
      sb.append(" file id: ");
      sb.append(CoreUtils.toHexString(getFileId()));
    }
    return sb.toString();
  }
}
