/*
 * Checked exception holding only a message; BleLibController.addService wraps it in
 * BleLibException.
 */
package ble.lib;

public class BleServiceException extends Exception {

    public BleServiceException(String message) {
        super(message);
    }
}
