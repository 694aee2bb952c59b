/*
 * Decodes hex text two characters per byte, in upper or lower case, and reports bad input as a
 * checked HexFormatException.
 */
package app.util;

/** Hex text to bytes. */
public final class HexUtils {
    private HexUtils() {
    }

    public static byte[] hexToBytes(String hex) throws HexFormatException {
        // Empty text passes this check and yields an empty array.
        if (hex == null || hex.length() % 2 != 0) {
            throw new HexFormatException("odd or missing hex: " + hex);
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new HexFormatException("not hex: " + hex);
            }
            // For "A5", hi is 10 and lo is 5, giving 0xA5, which as a byte is -91.
            out[i] = (byte) (hi << 4 | lo);
        }
        return out;
    }
}
