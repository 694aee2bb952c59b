package app.ble.protocol;

import android.content.Context;

import app.ble.config.LockConfig;
import app.ble.listener.KeyProvider;
import app.ble.listener.LockListener;

/**
 * The key stack's public face: a LockController the app creates for its context and starts with a
 * key provider, its listener (LockListener, optionally SuccessListener and TimeoutListener too)
 * and the job's config.
 */
public final class BleLock extends LockController {

    private BleLock(Context context) {
        super(context);
    }

    /** Throws BleException 403 on a device without Bluetooth. */
    public static BleLock create(Context context) {
        return new BleLock(context);
    }

    @Override
    public void start(KeyProvider keys, LockListener listener, LockConfig config) {
        super.start(keys, listener, config);
    }
}
