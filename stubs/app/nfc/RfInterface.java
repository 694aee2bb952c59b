// Stand-in for the phone's RF interfaces (BLE radio, NFC controller) as the plugin sees them.
package app.nfc;

import app.drm.DrmBuffer;
import app.drm.DrmErrorCode;
import app.drm.DrmSource;
import ble.lib.BleLibController;
import transport.AppIdMode;

/**
 * Stand-in for one RF interface of the phone (the BLE radio, or the NFC controller for HCE) as the
 * plugin sees it: tracks the connected reader and sends it messages over the BLE library. There is
 * no NFC controller here, so HCE cannot send.
 */
public class RfInterface {
    private final BleLibController ble;
    private boolean active;
    private long clientId;
    private DrmSource source;
    private boolean deactivationPending;

    public RfInterface(BleLibController ble) {
        this.ble = ble;
    }

    public void connect(long clientId, DrmSource source) {
        this.active = true;
        this.clientId = clientId;
        this.source = source;
    }

    /** Returns whether a deactivation waited for the reader to go. */
    public boolean disconnect() {
        active = false;
        boolean pending = deactivationPending;
        deactivationPending = false;
        return pending;
    }

    public void send(DrmBuffer buffer, byte[] pdu) throws RfInterfaceException {
        if (!active || ble == null) {
            throw new RfInterfaceException(DrmErrorCode.GENERAL_ERROR, "no reader connected");
        }
        try {
            AppIdMode mode = source == DrmSource.PROJECT ? AppIdMode.ProjectIdMode : AppIdMode.MobileAppIdMode;
            if (!ble.writeData(clientId, mode, pdu, 0)) {
                throw new RfInterfaceException(DrmErrorCode.GENERAL_ERROR, "BLE not started");
            }
        } catch (ble.lib.BleLibException e) {
            throw new RfInterfaceException(DrmErrorCode.GENERAL_ERROR, e.getMessage());
        }
    }

    public boolean isActive() {
        return active;
    }

    public long getClientId() {
        return clientId;
    }

    public DrmSource getSource() {
        return source;
    }

    public void setDeactivationPending(boolean deactivationPending) {
        this.deactivationPending = deactivationPending;
    }
}
