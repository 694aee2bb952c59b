package app.ble.protocol;

/**
 * Unchecked failure of the HCE stack: a malformed packet, a broken session or a missing key.
 */
public class ProtocolException extends RuntimeException {
    public ProtocolException(String message) {
        super(message);
    }
}
