package model;

/** Push service as the SDK caller names it. */
public enum ServiceState {
    GCM, FCM
}
