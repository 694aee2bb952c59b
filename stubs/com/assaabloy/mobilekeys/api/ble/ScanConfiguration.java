// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): what a scan
// looks for: the lock service codes of the readers it may open, and how it behaves.
package com.assaabloy.mobilekeys.api.ble;

import java.util.Arrays;

public class ScanConfiguration {

    private int[] lockServiceCodes;
    final boolean connectingToReaderStopsScanning;

    private ScanConfiguration(Builder builder) {
        lockServiceCodes = builder.lockServiceCodes;
        connectingToReaderStopsScanning = builder.connectingToReaderStopsScanning;
    }

    public synchronized void setLockServiceCodes(int... codes) {
        lockServiceCodes = codes.clone();
    }

    synchronized boolean servesLockCode(int code) {
        return Arrays.stream(lockServiceCodes).anyMatch(c -> c == code);
    }

    public static class Builder {
        private final int[] lockServiceCodes;
        private boolean connectingToReaderStopsScanning = true;

        /**
         * Opening triggers are ignored here, unlike the SDK, which enables openings by them.
         */
        public Builder(OpeningTrigger[] openingTriggers, int... lockServiceCodes) {
            this.lockServiceCodes = lockServiceCodes.clone();
        }

        /**
         * This and the next three setters ignore their argument; the SDK applies them to scanning.
         */
        public Builder setBluetoothModeIfSupported(BluetoothMode mode) {
            return this;
        }

        public Builder setAllowBackgroundScanning(boolean allow) {
            return this;
        }

        public Builder setRssiSensitivity(RssiSensitivity sensitivity) {
            return this;
        }

        public Builder setScanMode(ScanMode mode) {
            return this;
        }

        public Builder setConnectingToReaderStopsScanning(boolean stops) {
            connectingToReaderStopsScanning = stops;
            return this;
        }

        public ScanConfiguration build() {
            return new ScanConfiguration(this);
        }
    }
}
