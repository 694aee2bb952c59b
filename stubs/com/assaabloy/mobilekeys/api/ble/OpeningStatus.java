// Stand-in for the vendor mobile-keys SDK (com.assaabloy.mobilekeys.api, not available): how an
// opening ended.
package com.assaabloy.mobilekeys.api.ble;

public enum OpeningStatus {
    SUCCESS,
    BLUETOOTH_COMMUNICATION_FAILED,
    OUT_OF_RANGE,
    BUSY,
    MOTION_NOT_SUPPORTED,
    TAP_NOT_SUPPORTED,
    READER_ANTI_PASSBACK,
    READER_FAILURE,
    OPENING_TYPE_NOT_SUPPORTED,
    REJECTED,
    TIMED_OUT
}
