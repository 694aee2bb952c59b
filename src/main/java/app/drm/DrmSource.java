package app.drm;

/** Whether an interface was activated for the mobile app or a project. */
public enum DrmSource {
    MOBILE_APP, PROJECT
}
