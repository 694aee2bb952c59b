package app.ble.protocol;

import app.ble.error.BleException;
import keys.KeyResult;

/**
 * The host app's callback for the outcome of an HCE opening, with the key id the lock asked for.
 */
public interface HceCallback {
    void onResult(KeyResult result, String keyId);

    void onError(BleException error, String keyId);
}
