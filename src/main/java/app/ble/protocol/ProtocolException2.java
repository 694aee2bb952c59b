package app.ble.protocol;

/**
 * Checked exception that state-machine openers may throw, such as CONNECTED_WITH_SERVICES.
 */
public class ProtocolException2 extends Exception {
    public ProtocolException2(String message) {
        super(message);
    }
}
