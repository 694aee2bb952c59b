package app.ble.listener;

import keys.KeyResult;

/**
 * Told the outcome of an opening, with the lock's audit trail.
 */
public interface SuccessListener {
    void onSuccess(KeyResult result);
}
