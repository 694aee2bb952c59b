/*
 * Decodes hex text into bytes, two characters per byte.
 */
package app.ble.protocol;

/**
 * Hex text to bytes, the reverse of ByteUtils.bytesToHex.
 */
public class HexUtils {

    public static byte[] decode(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd hex length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // The pair "ff" parses to 255 and the cast gives -1; a non-hex pair throws
            // NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
