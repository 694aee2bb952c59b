/*
 * Wraps a found BluetoothDevice with its signal strength and an optional ProximityFrame, and works
 * out from that frame whether a connection should be tried.
 */
package app.ble.protocol;

import android.bluetooth.BluetoothDevice;

public class ScannedDevice {
    private final BluetoothDevice device;
    private final Integer rssi;
    private final ProximityFrame session;

    public ScannedDevice(BluetoothDevice device, int rssi, ProximityFrame session) {
        this.device = device;
        this.rssi = rssi;
        this.session = session;
    }

    public Integer getRssi() {
        return rssi;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public boolean hasSession() {
        return this.session != null && this.session.hasMagicPrefix();
    }

    public String getName() {
        return device.getName();
    }

    /**
     * A device without a frame carrying the magic prefix is always connectable. Otherwise P1 must
     * be 1 or 2 and the frame's distance must be in range.
     */
    public boolean isConnectable() {
        return !hasSession() || ((session.getP1() == 0x1 || session.getP1() == 0x2) && session.getDistance().isInRange());
    }
}
