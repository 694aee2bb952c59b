package ble.lib;

/** Access of a characteristic. */
public enum CharAccess {
    BleAccessNotSet, BleAccessReadOnly, BleAccessReadWrite, BleAccessWriteOnly
}
