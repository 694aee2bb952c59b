/*
 * The states of the GATT server, from reset and adapter ready through scanning, advertising and
 * connection phases to the error and disabled states.
 */
package ble.lib;

/** State of the GATT server. */
public enum BleState {
    BleStateReset, BleStateBleAdapterReady, BleStateIdle, BleStateInitDone, BleStateScanning, BleStateAdvertising, BleStateWaitForRadio, BleStateConnecting, BleStateConnected, BleStateDisconnected, BleStateDisconnecting, BleStateErrorNotActivated, BleStateErrorNotSupported, BleStateDisabled
}
