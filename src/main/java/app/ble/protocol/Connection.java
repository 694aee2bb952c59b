/*
 * A link that is opened and closed, exchanges one byte-array request for a byte-array reply, and
 * accepts an MTU setting.
 */
package app.ble.protocol;

public interface Connection {
    void open();
    void close();
    byte[] exchange(byte[] data);
    void setMtu(int mtu);
}
