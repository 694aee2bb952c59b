package app.ble.protocol;

/**
 * The text form of a key id: its bytes as upper-case hex.
 */
public class KeyIdFormatter {

    public static String format(byte[] keyId) {
        return ByteUtils.bytesToHex(keyId);
    }
}
