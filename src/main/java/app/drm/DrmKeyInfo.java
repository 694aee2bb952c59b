package app.drm;

/** RF interface of the plugin. */
public enum DrmKeyInfo {
    BLE, HCE
}
