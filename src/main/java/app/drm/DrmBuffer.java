package app.drm;

/** Mode of a message to a reader. */
public enum DrmBuffer {
    PLAIN, ENCRYPTED_MACED_FILE_KEYS
}
