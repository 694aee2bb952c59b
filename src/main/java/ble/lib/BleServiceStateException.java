package ble.lib;

/** The service is in the wrong state. */
public class BleServiceStateException extends BleLibException {
    public BleServiceStateException(String message) {
        super(message);
    }

    public BleServiceStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
