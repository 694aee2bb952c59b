/*
 * Extends ble.lib.BleLibException, so a handler that catches BleLibException also catches this
 * case.
 */
package ble.lib;

/** The service exists already. */
public class BleAlreadyExistsException extends BleLibException {
    public BleAlreadyExistsException(String message) {
        super(message);
    }

    public BleAlreadyExistsException(String message, Throwable cause) {
        super(message, cause);
    }
}
