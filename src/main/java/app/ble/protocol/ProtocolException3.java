package app.ble.protocol;

/**
 * Unchecked failure of the HCE stack: a malformed packet, a broken session or a missing key.
 */
public class ProtocolException3 extends RuntimeException {
    public ProtocolException3(String message) {
        super(message);
    }
}
