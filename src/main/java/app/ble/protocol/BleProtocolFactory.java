package app.ble.protocol;

import android.content.Context;
import android.content.IntentFilter;

import com.saltosystems.justinmobile.sdk.ble.JustinBleService;

/**
 * Factory for creating appropriate BLE protocol handlers based on the protocol version.
 * Supports multiple versions of the BLE protocol.
 */
public class BleProtocolFactory {

    private static final Logger log = LoggerFactory.getLogger(BleProtocolFactory.class);
    
    /**
     * List of supported Bluetooth protocol versions.
     */
    public static final String[] supportedVersions = {
            "0100",
            "0200"
    };

    /**
     * Creates and configures an IntentFilter to receive BLE state changes.
     * 
     * @return A configured IntentFilter for BLE events
     */
    public static IntentFilter createIntentFilter() {
        // A receiver registered with this filter gets only GATT connect, disconnect, service
        // discovery, descriptor write, data available and write finished broadcasts.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.saltosystems.bluetooth.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.saltosystems.bluetooth.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.saltosystems.bluetooth.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.saltosystems.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR");
        intentFilter.addAction("com.saltosystems.bluetooth.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.saltosystems.bluetooth.ACTION_DATA_WRITE_FINISHED");
        return intentFilter;
    }

    /**
     * Creates a protocol handler instance appropriate for the specified protocol version.
     * 
     * @param version The Bluetooth protocol version
     * @param applicationContext The Android application context
     * @param bleService The BLE service instance
     * @param eventListener The event listener for protocol events
     * @param data Connection state data
     * @return A protocol handler for the specified version, or null if version is not supported
     */
    public static BleProtocolHandler createProtocolHandler(String version, Context applicationContext, JustinBleService bleService, ProtocolListener eventListener, ConnectionFlags data) {
        // Matching is exact and case-sensitive, and a null version throws NullPointerException.
        // isSupportedVersion ignores case instead.
        switch (version) {
        case "0100":
        {
            log.logDebug("ACME_BLUETOOTH_VERSION_0100");
            return new BleProtocolV0100(applicationContext, bleService, eventListener, data);
        }
        case "0200":
        {
            log.logDebug("ACME_BLUETOOTH_VERSION_0200");
            return new BleProtocolV0200(applicationContext, bleService, eventListener, data);
        }
        default:
            // An unsupported version returns null, so callers must check before use.
            return null;
        }
    }

    /**
     * Checks if the provided version string is a supported Bluetooth protocol version.
     * 
     * @param version The version string to check
     * @return true if the version is supported, false otherwise
     */
    public static boolean isSupportedVersion(String version) {
        boolean isSupported = false;
        // The scan runs from the last entry down and stops at the first match. A null version
        // gives false.
        int size = supportedVersions.length - 1;
        while (size >= 0 && !isSupported) {
            isSupported = supportedVersions[size].equalsIgnoreCase(version);
            --size;
        }
        return isSupported;
    }
}
