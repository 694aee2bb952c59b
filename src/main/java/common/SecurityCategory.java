package common;

/** Security category of the device key store. */
public enum SecurityCategory {
    UNKNOWN
}
