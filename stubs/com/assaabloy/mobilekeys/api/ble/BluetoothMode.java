// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): Bluetooth
// mode of the scan.
package com.assaabloy.mobilekeys.api.ble;

public enum BluetoothMode {
    DUAL
}
