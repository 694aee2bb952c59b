package app.ble.listener;

import app.ble.session.Key;

/**
 * Supplies the key once a lock has been picked.
 */
public interface KeyProvider {
    Key getKey();
}
