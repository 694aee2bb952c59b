package app.ble.protocol;

/**
 * The transport under an AccessProtocolLayer: the HCE coordinator, or a BLE handler.
 */
public interface LinkLayer {
}
