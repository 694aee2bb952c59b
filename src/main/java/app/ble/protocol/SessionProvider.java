package app.ble.protocol;

import android.util.Pair;

import app.ble.session.Key;

/**
 * Interface for providing and retrieving session keys.
 */
public interface SessionProvider {
    /**
     * Gets the current session key data.
     *
     * @return The current session key2
     */
    Key getSession();

    /**
     * Finds a session key and state for the specified device.
     *
     * @param device The device identifier to search for
     * @return A Pair containing the Key and a boolean state flag
     */
    Pair<Key, Boolean> findSessionAndState(String device);
}
