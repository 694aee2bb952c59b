package app.drm;

/** Failures of the plugin layer. */
public enum DrmErrorCode {
    GENERAL_ERROR, FILE_NOT_FOUND, ACTIVATE_INTERFACE_ERROR, DEACTIVATE_INTERFACE_ERROR
}
