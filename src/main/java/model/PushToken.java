package model;

/** Push service of the registration token. */
public enum PushToken {
    GCM, FCM, UNKNOWN
}
