package app.ble.protocol;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.ble.error.BleException;

/**
 * Bluetooth prerequisites of a job.
 */
class BlePermissions {

    /** 403 when the device has no Bluetooth adapter. */
    static BleException checkBluetooth(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null || manager.getAdapter() == null ? new BleException(403) : null;
    }

    /** Whether this API level has the runtime Bluetooth permissions (Android 12 and later). */
    static boolean hasPermissions(Context context) {
        return Build.VERSION.SDK_INT >= 31;
    }

    /** Before Android 12 a scan needs the location permission. */
    static boolean needsLocation(Context context) {
        return Build.VERSION.SDK_INT < 31;
    }

    /** 404 when BLUETOOTH_SCAN or BLUETOOTH_CONNECT is missing where the platform has them. */
    static BleException checkPermissions(Context context) {
        if (hasPermissions(context)
                && (context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)) {
            return new BleException(404);
        }
        return null;
    }
}
