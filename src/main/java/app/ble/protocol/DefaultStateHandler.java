package app.ble.protocol;

/**
 * The handler a connection machine falls back on for events its state doesn't take.
 */
public class DefaultStateHandler extends DefaultErrorHandler {
}
