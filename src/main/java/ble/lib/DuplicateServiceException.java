/*
 * The BleGattException form of the already-exists case; BleAlreadyExistsException is the
 * BleLibException form.
 */
package ble.lib;

/** The service exists already. */
public class DuplicateServiceException extends BleGattException {
    public DuplicateServiceException(String message) {
        super(message);
    }

    public DuplicateServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
