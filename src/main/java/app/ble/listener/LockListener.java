package app.ble.listener;

import app.ble.error.BleException;

/**
 * Told when an opening job fails.
 */
public interface LockListener {
    void onError(BleException error);
}
