package app.ble.protocol;

/**
 * Events of the GATT connection handlers.
 */
public enum ConnectionEvent implements EventId {
    connectedWithServices,
    writeAppProtocol,
    readProtocolInfo,
    receivedProtocolInfo,
    unexpectedResponse,
    disconnect
}
