package app.ble.protocol;

/**
 * An event that moves a state machine; the event enums implement it.
 */
public interface EventId {
    String name();
}
