/*
 * Extends BleLibException; GattNotFoundException carries the same description under
 * BleGattException.
 */
package ble.lib;

/** No such service. */
public class BleServiceNotFoundException extends BleLibException {
    public BleServiceNotFoundException(String message) {
        super(message);
    }

    public BleServiceNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
