/*
 * Scans for BLE devices through the BluetoothAdapter.startLeScan API and passes each result to
 * PeripheralScanner.onDeviceFound.
 */
package app.ble.protocol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Scanner for API levels before 21, on BluetoothAdapter.startLeScan.
 */
final class BleLegacyController extends PeripheralScanner {
    private final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            onDeviceFound(rssi, device, scanRecord);
        }
    };

    BleLegacyController(Context context, BluetoothManager manager) {
        super(context, manager);
    }

    @Override
    public void onScanStarted() {
        // stopLeScan must get the same callback instance that startLeScan got, which is why the
        // callback is kept as a single field.
        adapter.startLeScan(callback);
    }

    @Override
    public void onScanStopped() {
        adapter.stopLeScan(callback);
    }
}
