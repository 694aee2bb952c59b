package ble.lib;

/** GATT role. */
public enum BleLibMode {
    BleLibModeMaster, BleLibModeSlave
}
