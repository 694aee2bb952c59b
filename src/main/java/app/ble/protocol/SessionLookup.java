package app.ble.protocol;

import app.ble.session.Key;

/**
 * Interface for looking up session keys for a device.
 */
public interface SessionLookup {
    /**
     * Finds a session key for the specified device.
     *
     * @param device The device address or identifier
     * @return The session data for the device
     */
    Key findSession(String device);
}
