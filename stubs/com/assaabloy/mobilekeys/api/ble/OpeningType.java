// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): how the
// user opened.
package com.assaabloy.mobilekeys.api.ble;

public enum OpeningType {
    PROXIMITY,
    MOTION,
    APPLICATION_SPECIFIC
}
