/*
 * Drives the API 21+ BluetoothLeScanner. onScanStarted starts an unfiltered low-latency scan with
 * one shared callback, and both single and batched results go to onDeviceFound with the RSSI, the
 * device and the raw advertisement bytes. Results without a scan record or raw bytes are dropped.
 * A platform scan failure or a missing scanner is reported through notifyFailure.
 */
package app.ble.protocol;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@TargetApi(21)
final class LollipopScanner extends PeripheralScanner {
    private final Logger log = LoggerFactory.getLogger(LollipopScanner.class);
    /**
     * One final instance, because stopScan must receive the same callback object that startScan
     * registered.
     */
    protected final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            Iterator<ScanResult> iterator = results.iterator();

            while(iterator.hasNext()) {
                ScanResult result = iterator.next();
                this.handleResult(result);
            }

        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            LollipopScanner.this.log.reportError("Scan failed with error code: " + errorCode);
            LollipopScanner.this.notifyFailure();
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            this.handleResult(result);
        }

        private void handleResult(ScanResult result) {
            int rssi = result.getRssi();
            BluetoothDevice device = result.getDevice();
            ScanRecord scanRecord = result.getScanRecord();
            // Advertisements without raw record bytes never reach onDeviceFound.
            if (scanRecord != null && scanRecord.getBytes() != null) {
                LollipopScanner.this.onDeviceFound(rssi, device, scanRecord.getBytes());
            }

        }
    };

    LollipopScanner(Context context, BluetoothManager manager) {
        super(context, manager);
    }

    @Override
    public void onScanStarted() {
        BluetoothLeScanner scanner = this.adapter.getBluetoothLeScanner();
        // The platform scanner can be null, for example while Bluetooth is off; the scan then
        // fails at once instead of starting.
        if (scanner == null) {
            this.notifyFailure();
            return;
        }
        ScanSettings settings = (new ScanSettings.Builder()).setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        // An empty filter list means every advertisement is reported, leaving filtering to
        // onDeviceFound.
        ArrayList<ScanFilter> filters = new ArrayList<>();
        this.log.logDebug("Starting post Lollipop scanning...");
        scanner.startScan(filters, settings, this.scanCallback);
    }

    @Override
    public void onScanStopped() {
        BluetoothLeScanner scanner = this.adapter.getBluetoothLeScanner();
        // With no scanner available there is nothing to stop, so the call does nothing.
        if (scanner != null) {
            scanner.stopScan(this.scanCallback);
        }

    }
}
