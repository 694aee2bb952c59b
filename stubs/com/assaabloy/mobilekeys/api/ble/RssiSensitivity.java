// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): signal
// strength needed to open.
package com.assaabloy.mobilekeys.api.ble;

public enum RssiSensitivity {
    HIGH
}
