package app.ble.protocol;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks whether the device is connected and whether the protocol is running.
 */
public class ConnectionFlags {
    private final Logger logger = LoggerFactory.getLogger(ConnectionFlags.class);
    /**
     * Atomic flags let these be read and written from different threads without locking.
     */
    private final AtomicBoolean connected = new AtomicBoolean();
    /**
     * The running flag is independent of connected. Nothing here keeps the two consistent with
     * each other.
     */
    private final AtomicBoolean running = new AtomicBoolean();

    /**
     * Sets if the device is currently connected.
     *
     * @param set Whether or not we are connected to the device.
     */
    public void setConnected(boolean set) {
        logger.logDebug("SetConnected: " + set);
        connected.set(set);
    }

    /**
     * Indicates whether or not the device is currently connected.
     *
     * @return Connection status to the device.
     */
    public boolean isConnected() {
        return connected.get();
    }

    /**
     * Sets if the protocol is currently running.
     *
     * @param set Whether or not we are currently running the protocol.
     */
    public void setRunning(boolean set) {
        logger.logDebug("SetRunning: " + set);
        running.set(set);
    }

    /**
     * Indicates whether or not the protocol is currently running.
     *
     * @return Running status of the protocol.
     */
    public boolean isRunning() {
        return running.get();
    }
}
