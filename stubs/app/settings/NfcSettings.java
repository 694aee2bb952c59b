// Stand-in for the radio and NFC controller settings of the RF plugin.
package app.settings;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import app.drm.DrmKeyInfo;
import app.drm.DrmSource;
import ble.lib.BleLibController;
import ble.lib.BleLibException;
import ble.lib.BlePowerLevel;
import transport.AppIdMode;

/**
 * Stand-in for the radio and NFC controller settings of the plugin: BLE role, RSSI threshold and
 * output power go to the BLE library, and activating BLE for an id adds and starts that id's GATT
 * service. There is no NFC controller here: HCE reports the platform feature and nothing more.
 */
public class NfcSettings {
    private final Context context;
    private final BleLibController ble;
    private String bleRole;

    public NfcSettings(Context context, BleLibController ble) {
        this.context = context;
        this.ble = ble;
    }

    private static AppIdMode mode(DrmSource source) {
        return source == DrmSource.PROJECT ? AppIdMode.ProjectIdMode : AppIdMode.MobileAppIdMode;
    }

    public String getBleRole() {
        return bleRole;
    }

    public boolean setBleRole(String role) {
        if (!"peripheral".equals(role) && !"central".equals(role)) {
            return false;
        }
        bleRole = role;
        return true;
    }

    public int getRssiThreshold() {
        return ble.getRssi();
    }

    public boolean setRssi(int rssi) {
        try {
            ble.setRssi(rssi);
            return true;
        } catch (BleLibException e) {
            return false;
        }
    }

    public boolean setPowerLevel(String level) {
        switch (level) {
            case "high":
                return ble.setPowerLevel(BlePowerLevel.BleLibPowerLevelHigh);
            case "medium":
                return ble.setPowerLevel(BlePowerLevel.BleLibPowerLevelMedium);
            case "low":
                return ble.setPowerLevel(BlePowerLevel.BleLibPowerLevelLow);
            case "ultralow":
                return ble.setPowerLevel(BlePowerLevel.BleLibPowerLevelUltraLow);
            default:
                return false;
        }
    }

    public boolean isSupported(DrmKeyInfo connection) {
        PackageManager pm = context.getPackageManager();
        if (connection == DrmKeyInfo.BLE) {
            BluetoothManager manager = context.getSystemService(BluetoothManager.class);
            return manager != null && manager.getAdapter() != null && pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        }
        return pm.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }

    public boolean activate(long clientId, DrmSource source, DrmKeyInfo connection) {
        try {
            return connection == DrmKeyInfo.BLE ? ble.addService(clientId, mode(source)) : isSupported(connection);
        } catch (BleLibException e) {
            return false;
        }
    }

    public boolean start(long clientId, DrmSource source, DrmKeyInfo connection) {
        try {
            return connection == DrmKeyInfo.BLE ? ble.startService(clientId, mode(source)) : isSupported(connection);
        } catch (BleLibException e) {
            return false;
        }
    }

    public boolean stop(long clientId, DrmSource source, DrmKeyInfo connection) {
        try {
            return connection != DrmKeyInfo.BLE || ble.stopService(clientId, mode(source));
        } catch (BleLibException e) {
            return false;
        }
    }

    public boolean deactivate(long clientId, DrmSource source, DrmKeyInfo connection) {
        try {
            return connection != DrmKeyInfo.BLE || ble.removeService(clientId, mode(source));
        } catch (BleLibException e) {
            return false;
        }
    }

    public void reset() {
        bleRole = null;
        ble.resetServer();
    }
}
