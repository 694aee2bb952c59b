package app.ble.protocol;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.saltosystems.justinmobile.sdk.ble.JustinBleService;

import app.ble.session.Key;

/**
 * Base class for BLE protocol handlers, providing common functionality
 * for managing BLE connections, sessions, and protocol state.
 */
public abstract class BleProtocolHandler implements KeyListener {
    protected ConnectionFlags settings;
    protected Context context;
    /**
     * Handlers start active, and nothing shown here clears the flag.
     */
    protected boolean active = true;
    protected JustinBleService bleService;
    protected Key session;
    protected BroadcastReceiver receiver;

    /**
     * Creates a new BLE protocol handler.
     * 
     * @param context The Android context
     * @param bleService The BLE service
     * @param settings The connection state and settings
     */
    public BleProtocolHandler(Context context, JustinBleService bleService, ConnectionFlags settings) {
        this.context = context;
        this.bleService = bleService;
        this.settings = settings;
    }

    /**
     * Checks if this protocol handler is currently active.
     * 
     * @return true if active, false otherwise
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Runs the door-opening exchange with the lock; the outcome goes to listener.
     */
    public abstract void start(ProtocolListener listener);

    /**
     * Runs the door-opening exchange over the key's tag layer.
     */
    public abstract void initialize(AccessProtocolLayer layer);

    /**
     * Disconnects the BLE connection.
     */
    public void disconnect() {
        // Both flags are cleared even when unregistering fails, since that failure is only
        // reported through the return value.
        settings.setRunning(false);
        settings.setConnected(false);
        unregisterReceiver();
    }

    /**
     * Unregisters the broadcast receiver.
     * 
     * @return true if successfully unregistered, false otherwise
     */
    protected boolean unregisterReceiver() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Returning false here lets disconnect run more than once.
        try {
            context.unregisterReceiver(receiver);
            return true;
        } catch (Exception e) {
            // Ignore exceptions when unregistering receiver
            return false;
        }
    }
}
