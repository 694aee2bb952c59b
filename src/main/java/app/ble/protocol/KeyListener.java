package app.ble.protocol;

import app.ble.session.Key2;

/**
 * Callback handed one Key2 per onKey call.
 */
public interface KeyListener {
    void onKey(Key2 key);
}
