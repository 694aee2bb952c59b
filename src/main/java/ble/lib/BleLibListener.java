/*
 * Callbacks of the GATT server: request and completion events for a service and characteristic,
 * each with a request UUID and offset, plus service enable and disable, server state and role
 * changes.
 */
package ble.lib;

import java.util.UUID;

/** Events of the GATT server. */
public interface BleLibListener {
    /**
     * The only callback here that returns a value; the other callbacks are void.
     */
    boolean onWriteRequest(BleService service, BleCharacteristic characteristic, UUID writeRequestId, int offset);

    void onWriteComplete(BleService service, BleCharacteristic characteristic, UUID writeRequestId, int offset);

    void onReadComplete(BleService service, BleCharacteristic characteristic, UUID readRequestId, int offset);

    void onServiceEnabled(BleService service);

    void onServiceDisabled(BleService service);

    void onBleStateChanged(BleState state);

    void onModeChanged(BleLibMode mode);
}
