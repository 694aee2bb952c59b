package app.ble.protocol;

import app.ble.session.Key2;

/**
 * An HceCallback that also wants to know when an opening changed the key's id.
 */
public interface KeyUsageListener {
    void onKeyUsed(Key2 key, String keyId);
}
