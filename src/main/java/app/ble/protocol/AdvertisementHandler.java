package app.ble.protocol;

import app.ble.session.Key2;

/**
 * Opens one advertised lock: bound to the scanned device, started with the key, finished on
 * teardown.
 */
public interface AdvertisementHandler {
    void bind(ScannedDevice device);

    void start(Key2 key, int retries, ProtocolListener listener);

    void finish();
}
