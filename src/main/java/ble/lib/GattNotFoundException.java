/*
 * Extends BleGattException, so handlers that catch only BleLibException do not catch it.
 */
package ble.lib;

/** No such service. */
public class GattNotFoundException extends BleGattException {
    public GattNotFoundException(String message) {
        super(message);
    }

    public GattNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
