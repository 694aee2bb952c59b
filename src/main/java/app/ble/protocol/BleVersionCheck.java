/*
 * Checks the running API level for the BLE scanner API.
 */
package app.ble.protocol;

import android.os.Build;

class BleVersionCheck {

    /** BluetoothLeScanner exists from API 21. */
    static boolean isModernScanAvailable() {
        return Build.VERSION.SDK_INT >= 21;
    }
}
