/*
 * Runs Bluetooth peripheral scans. start picks LollipopScanner or BleLegacyController according to
 * BleVersionCheck, keeps it, and starts a scan for the given period, reporting devices and errors
 * to the listener. stop and release act on the most recently started scanner and do nothing before
 * start has been called.
 */
package app.ble.protocol;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.ble.error.BleException;

public class BleManager {

    private PeripheralScanner controller;
    private final Context context;
    /**
     * Receives the devices found by a scan and the errors it reports.
     */
    public interface ScanListener {

        void onDevice(ScannedDevice device);

        void onMessage(BleException ex);
    }

    public BleManager(Context context) {
        this.context = context;
    }

    public void stop() {
        if (controller != null) {
            controller.stop();
        }
    }


    public void start(int scanPeriodSeconds, ScanListener scanListener) {
        BluetoothManager manager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        this.controller = BleVersionCheck.isModernScanAvailable() ?
                new LollipopScanner(context, manager) :
                new BleLegacyController(context, manager);

        controller.startScan(scanPeriodSeconds, scanListener);
    }

    public void release() {
        if (controller != null) {
            controller.resetDevices();
        }
    }
}
