package app.ble.protocol;

import app.ble.session.Key;

/**
 * Callback handed one Key per onKey call.
 */
public interface KeyListener {
    void onKey(Key key);
}
