package app.ble.listener;

import app.ble.session.Key2;

/**
 * Supplies the key once a lock has been picked.
 */
public interface KeyProvider {
    Key2 getKey();
}
