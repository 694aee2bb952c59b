package app.ble.protocol;

/**
 * Marker for the callbacks a Dispatcher runs: openers and listeners.
 */
public interface Callback {
}
