package transport;

/** Whether an id names the mobile app or a project. */
public enum AppIdMode {
    MobileAppIdMode, ProjectIdMode
}
