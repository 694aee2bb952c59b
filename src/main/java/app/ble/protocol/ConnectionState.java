package app.ble.protocol;

/**
 * States of the GATT connection handlers.
 */
public enum ConnectionState implements NamedValue {
    IDLE,
    CONNECTING,
    CONNECTED_WITH_SERVICES,
    WRITE_APP_PROTOCOL,
    READ_PROTOCOL_INFO,
    HANDLE_PROTOCOL_VERSION
}
