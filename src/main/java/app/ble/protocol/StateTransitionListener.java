package app.ble.protocol;

/**
 * Callback told the event, source state, target state and command for each state change.
 */
public interface StateTransitionListener<T extends BleCommand> extends Callback {
    void onTransition(EventId event, NamedValue from, NamedValue to, T command);
}
