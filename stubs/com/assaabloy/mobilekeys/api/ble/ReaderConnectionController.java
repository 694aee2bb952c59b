// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): scans for
// readers. There is no radio: a stand-in reader is placed in range with placeReader. While
// scanning, a reader in range whose lock service code is in the scan configuration is opened when
// the endpoint holds a valid key and rejected otherwise; the registered listeners hear of it on the
// main thread.
package com.assaabloy.mobilekeys.api.ble;

import android.os.Handler;

import com.assaabloy.mobilekeys.api.MobileKeys;

import java.util.ArrayList;
import java.util.List;

public class ReaderConnectionController {

    static final List<ReaderConnectionListener> listeners = new ArrayList<>();

    private final Handler handler;
    private final MobileKeys mobileKeys;
    private final ScanConfiguration scanConfiguration;
    private final List<Reader> readersInRange = new ArrayList<>();
    private boolean scanning;
    private boolean hceEnabled;

    public ReaderConnectionController(Handler handler, MobileKeys mobileKeys, ScanConfiguration scanConfiguration) {
        this.handler = handler;
        this.mobileKeys = mobileKeys;
        this.scanConfiguration = scanConfiguration;
    }

    public synchronized boolean isScanning() {
        return scanning;
    }

    public void startScanning() {
        List<Reader> readers;
        synchronized (this) {
            scanning = true;
            readers = new ArrayList<>(readersInRange);
        }
        for (Reader reader : readers) {
            meet(reader);
        }
    }

    public synchronized void stopScanning() {
        scanning = false;
    }

    /** Lets readers open with a tap (host card emulation); the stand-in only records it. */
    public synchronized void enableHce() {
        hceEnabled = true;
    }

    public ScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }

    /** Brings a stand-in reader into range; a running scan meets it at once. */
    public void placeReader(Reader reader) {
        boolean meet;
        synchronized (this) {
            readersInRange.add(reader);
            meet = scanning;
        }
        if (meet) {
            meet(reader);
        }
    }

    private void meet(Reader reader) {
        if (!scanConfiguration.servesLockCode(reader.getLockServiceCode())) {
            return;
        }
        OpeningType type = OpeningType.PROXIMITY;
        OpeningStatus status = mobileKeys.hasValidKey() ? OpeningStatus.SUCCESS : OpeningStatus.REJECTED;
        if (scanConfiguration.connectingToReaderStopsScanning) {
            stopScanning();
        }
        handler.post(() -> {
            List<ReaderConnectionListener> current;
            synchronized (listeners) {
                current = new ArrayList<>(listeners);
            }
            for (ReaderConnectionListener listener : current) {
                listener.onReaderConnectionOpened(reader, type);
                listener.onReaderConnectionClosed(reader, new OpeningResult(type, status));
            }
        });
    }
}
