package app.ble.protocol;

/**
 * Checked exception of the state machine: no transition for an event, or an opener that fails,
 * such as CONNECTED_WITH_SERVICES.
 */
public class TransitionException extends Exception {
    public TransitionException(String message) {
        super(message);
    }
}
