package app.ble.protocol;

import app.ble.session.Key;

/**
 * Opens one advertised lock: bound to the scanned device, started with the key, finished on
 * teardown.
 */
public interface AdvertisementHandler {
    void bind(ScannedDevice device);

    void start(Key key, int retries, ProtocolListener listener);

    void finish();
}
