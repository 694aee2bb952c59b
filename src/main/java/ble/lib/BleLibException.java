/*
 * The checked base of the library errors: BleAlreadyExistsException, BleServiceNotFoundException
 * and BleServiceStateException extend it; it is not related to BleGattException.
 */
package ble.lib;

/** A BLE library call failed. */
public class BleLibException extends Exception {
    public BleLibException(String message) {
        super(message);
    }

    public BleLibException(Throwable cause) {
        super(cause);
    }

    public BleLibException(String message, Throwable cause) {
        super(message, cause);
    }
}
