package app.ble.protocol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ble.error.BleException;
import app.ble.legacy.LegacyMarker;

/**
 * A class for scanning bluetooth peripherals and returning the result.
 * Each implementation should handle any API dependent logic for scanning.
 */
abstract class PeripheralScanner {

    private final float maxScanTimeMs = 5000.0F;
    /**
     * Tx power in dBm, assumed when the scan record has no AD type 0x0A.
     */
    private final int defaultTxPower = -8;
    /**
     * The same threshold is applied to path loss in onDeviceFound and to getRssiAt in scanTask.
     */
    private final float thresholdDb = 50.0F;
    private final float cycleIntervalMs = 500.0F;
    private final Logger logger = LoggerFactory.getLogger(PeripheralScanner.class);
    /**
     * This flag is checked both in onDeviceFound and inside tasks run on the main looper.
     */
    private final AtomicBoolean scanning = new AtomicBoolean();
    private final Context context;
    /**
     * 10 cycles × 500 ms = 5000 ms, the figure printed in the scanTask log.
     */
    private float minCycles = 10;
    private float scanCycles;
    /**
     * Stores information already collected about candidate devices to connect to
     */
    private DeviceList devices;
    protected BluetoothAdapter adapter;
    /**
     * Used by postDelayed to repeatedly run the scanTask until scanCycles >= cycles.
     */
    private Handler handler;
    /**
     * The callback used to communicate the results of the scan to the invoker
     */
    private BleManager.ScanListener callback;
    /**
     * The current number of scan cycles immediately prior to scanTask running.
     */
    private int cycleCount;
    /**
     * This task is executed every cycleIntervalMs.
     * It finishes as soon as a device is under the path-loss threshold. Otherwise it finishes
     * after minCycles when any device was found, or after scanCycles with no device selected.
     */
    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {

            // A run that happens after stopScanning does nothing.
            if (!scanning.get()) {
                return;
            }

            logger.logDebug("CALLED RUNNABLE: " + cycleCount);

            boolean noneUnderThreshold = false;
            for (int i = 0; i < devices.getCount(); i++) {
                int rssi = devices.getRssiAt(i);
                // Any entry at or below 50 sets the flag, and the scan finishes in this pass.
                if (rssi <= thresholdDb) {
                    noneUnderThreshold = true;
                    logger.logDebug(String.format(Locale.US, "FOUND UNDER THRESHOLD: %d Address: %s",
                            rssi, devices.get(i).getAddress()));
                } else
                    logger.logDebug(String.format(Locale.US, "FOUND OVER THRESHOLD: %d Address: %s",
                            rssi, devices.get(i).getAddress()));
            }

            if (!noneUnderThreshold) {
                cycleCount++;
                // With timeout 10000, scanCycles is 20. If candidates exist, selection happens at
                // cycle 10 (5 s); otherwise the scan gives up at cycle 20.
                if (cycleCount >= minCycles && devices.getCount() > 0) {
                    logger.logDebug(String.format(Locale.US, "FOUND peripherals OVER pathloss and connecting to the highest after %dms", 5000));
                } else if (cycleCount >= scanCycles) {
                    logger.logDebug("NO peripherals FOUND BELOW pathloss");
                    // Clearing the list makes the callback receive null below.
                    devices.clear();
                } else {
                    // This is the only branch that keeps the scan alive: the task reschedules
                    // itself.
                    handler.postDelayed(scanTask, (long) cycleIntervalMs);
                    return;
                }
            }

            logger.logDebug("Finished Scanning and calling success");

            if (callback != null) {
                ScannedDevice peripheral;
                if (devices == null || devices.getCount() <= 0) {
                    stopScanning();
                    callback.onDevice(null);
                    return;
                }
                // The sort is ascending, so index 0 holds the smallest getRssi value.
                devices.sort(new Comparator<ScannedDevice>() {
                    @Override
                    public int compare(ScannedDevice lhs, ScannedDevice rhs) {
                        return lhs.getRssi().compareTo(rhs.getRssi());
                    }
                });
                // The device is read before stopScanning, which clears the list.
                peripheral = devices.get(0);
                stopScanning();
                callback.onDevice(peripheral);
            } else {
                stopScanning();

            }
        }
    };

    /**
     * Constructor for abstract peripheral scanner. This is to setup adapter, test it is on and has
     * proper permissions.
     *
     * @param context Context used for permission checks and the main looper
     */
    PeripheralScanner(Context context, BluetoothManager manager) {

        this.context = context;

        adapter = manager.getAdapter();

        // Codes thrown here: 403 means no adapter, 405 means the adapter is off, and the location
        // codes are 505 on API 29+ and 502 below.
        if (adapter == null)
            throw new BleException(403);

        if (!adapter.isEnabled())
            throw new BleException(405);

        if (BlePermissions.needsLocation(context) && !LocationPermissions.isGranted(context))
            if (Build.VERSION.SDK_INT >= 29)
                throw new BleException(505);
            else
                throw new BleException(502);

        if (BlePermissions.hasPermissions(context)) {
            BleException exception = BlePermissions.checkPermissions(context);
            if (exception != null) {
                throw exception;
            }
        }

        //Create the device list, or clear an existing one.
        if (devices == null) {
            devices = new DeviceList();
        } else {
            devices.clear();
        }
    }

    /**
     * Stops the scan, clears the device list and removes the pending scan task.
     */
    private void stopScanning() {

        scanning.set(false);
        onScanStopped();
        devices.clear();

        //Remove any pending callbacks
        if (handler != null) {
            handler.removeCallbacks(scanTask);
        }
    }

    /**
     * Will stop the scan.
     */
    public void stop() {
        stopScanning();
    }

    /**
     * Callback when a device is found. This should only occur while scanning. Legacy devices and
     * devices with a valid manufacturer frame are added to the candidate list, unless the frame
     * asks for proximity and the path loss exceeds the threshold.
     */
    void onDeviceFound(final int rssi, final BluetoothDevice device, byte[] scanRecord) {

        final int pathLoss;
        final boolean pathLossOverThreshold;
        final ProximityFrame proximityFrame;
        final boolean validDevice;
        final boolean hasProximityFrame;

        if (!scanning.get()) {
            return;
        }

        // Non-negative RSSI readings are discarded.
        if (rssi >= 0) {
            return;
        }

        logger.logDebug(String.format(Locale.US, "New Device: %s @ %d %s", device.getName(), rssi, device.getAddress()));

        final SparseArray<AdStructure> sc = AdStructure.parse(scanRecord);

        // AD type 0x0A: Tx Power Level
        if (sc.get(10) != null) {
            final int txPower = AdStructure.toTxPower(sc.get(10));
            // Example: txPower -8 and rssi -70 give a path loss of 62.
            pathLoss = txPower - rssi;
        } else {
            pathLoss = defaultTxPower - rssi;
        }

        if (sc.size() == 0) {
            logger.logDebug("Scan Record Empty");
        } else {
            logger.logDebug("Scan Record: MAC=" + device.getAddress() +
                    " PathLoss=" + pathLoss + "dBm" +
                    " TxPower=" + (sc.get(10) == null ? "null" : AdStructure.toTxPower(sc.get(10))) + "dBm" +
                    " Rssi=" + rssi + "dBm" + " " + sc.toString());
        }

        //A legacy device is recognised by its marker in AD type 7.
        if (sc.get(7) != null && Arrays.equals(LegacyMarker.PATTERN, AdStructure.toBytes(sc.get(7)))) {
            logger.logDebug("Found legacy device");
            validDevice = true;
        } else {
            validDevice = false;
        }

        // AD type 0xFF: manufacturer specific data
        if (sc.get(255) != null) {
            proximityFrame = AdStructure.toProximityFrame(sc.get(255));
            if (proximityFrame != null && proximityFrame.hasMagicPrefix()) {
                logger.logDebug("Found manufacturer data");
                hasProximityFrame = true;
                // With a path loss of 62 (above 50) and a frame with isNear() true, the device is
                // marked over threshold.
                pathLossOverThreshold = pathLoss > thresholdDb && proximityFrame.isNear();
            } else {
                hasProximityFrame = false;
                pathLossOverThreshold = false;
            }
        } else {
            proximityFrame = null;
            hasProximityFrame = false;
            pathLossOverThreshold = false;
        }

        // A non-legacy device whose frame asks for proximity while the path loss
        // exceeds the threshold is ignored
        if (!validDevice && pathLossOverThreshold) {
            logger.logDebug("Proximity WR detected, ignoring peripheral");
        }
        // Legacy devices and devices with a valid manufacturer frame are included
        else if (validDevice || hasProximityFrame) {

            if (scanning.get()) {
                // Adds are posted to the main looper, where scanTask also runs, so they never
                // interleave with a scanTask pass.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ScannedDevice dev = new ScannedDevice(device, pathLoss, proximityFrame);

                        // Scanning is checked again because it may have stopped between the post
                        // and this run.
                        if (scanning.get() && dev.isConnectable()) {
                            devices.add(dev);
                            devices.notifyDataSetChanged();
                            logger.logDebug("Added device: " + device.getName());
                        }
                    }
                });
            }
        }
    }

    /**
     * Starts scanning; the callback receives the closest device, or null when none was selected.
     */
    public void startScan(int timeout, BleManager.ScanListener callback) {

        this.callback = callback;

        if (devices != null) {
            devices.clear();
        }

        cycleCount = 0;
        // Example: timeout 10000 / 500 gives 20 cycles.
        scanCycles = timeout / cycleIntervalMs;

        handler = new Handler(Looper.getMainLooper());
        // The first check runs 500 ms after start.
        handler.postDelayed(scanTask, (long) cycleIntervalMs);
        scanning.set(true);

        onScanStarted();
    }

    /**
     * Resets devices
     */
    public void resetDevices() {
        devices = new DeviceList();
    }

    /**
     * Stops scanning and reports a scan failure (code 416) to the callback.
     */
    protected void notifyFailure() {
        // Stopping first means no scanTask can report a device after the 416.
        stopScanning();

        logger.logDebug("Finished Scanning and calling failure");

        if (callback != null) {
            callback.onMessage(new BleException(416));
        }
    }

    /**
     * Called at the end of startScan, once the scan state is set up.
     */
    public abstract void onScanStarted();

    /**
     * Called once when scanning stopped.
     */
    public abstract void onScanStopped();

}
