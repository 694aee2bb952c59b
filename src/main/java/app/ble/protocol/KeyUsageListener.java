package app.ble.protocol;

import app.ble.session.Key;

/**
 * An HceCallback that also wants to know when an opening changed the key's id.
 */
public interface KeyUsageListener {
    void onKeyUsed(Key key, String keyId);
}
