// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): scan
// strategy.
package com.assaabloy.mobilekeys.api.ble;

public enum ScanMode {
    OPTIMIZE_PERFORMANCE
}
