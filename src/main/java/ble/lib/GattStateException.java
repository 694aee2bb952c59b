package ble.lib;

/** The service is in the wrong state. */
public class GattStateException extends BleGattException {
    public GattStateException(String message) {
        super(message);
    }

    public GattStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
