package app.ble.listener;

/**
 * Told when the scan has picked a lock, before connecting to it.
 */
public interface TimeoutListener {
    void onConnected();
}
