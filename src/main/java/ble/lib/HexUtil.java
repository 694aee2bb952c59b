/*
 * Package-private static helpers that turn the low 32 bits of a long into four bytes, and bytes
 * into uppercase hex.
 */
package ble.lib;

/** Hex helpers for service UUIDs. */
final class HexUtil {
    private HexUtil() {
    }

    /** The low 32 bits, big-endian. */
    static byte[] toBytes(long value) {
        // For 0x123456789L the result is 23 45 67 89; the bits above the low 32 are dropped.
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02X pads each byte to two uppercase digits and treats it as unsigned, e.g. byte -1
            // prints "FF".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
