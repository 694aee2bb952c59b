/*
 * Callback that receives a parsed audit trail response and errors, with a flag saying whether an
 * error is fatal.
 */
package app.ble.protocol;

import app.ble.error.BleException;

public interface ProtocolListener {
    void onResponse(AuditTrailParser audit);

    void onEvent(BleException ex, boolean fatal);
}
