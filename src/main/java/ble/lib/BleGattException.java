/*
 * The checked base of the GATT errors here: DuplicateServiceException, GattNotFoundException and
 * GattStateException extend it.
 */
package ble.lib;

/** A GATT server call failed. */
public class BleGattException extends Exception {
    public BleGattException(String message) {
        super(message);
    }

    public BleGattException(Throwable cause) {
        super(cause);
    }

    public BleGattException(String message, Throwable cause) {
        super(message, cause);
    }
}
