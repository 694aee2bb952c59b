package app.ble.protocol;

import java.nio.ByteBuffer;

/**
 * Big-endian operations on short byte arrays (up to eight bytes) for the BER tag numbers.
 */
public class BitOperations {

    public static long toLong(byte[] bytes) {
        return ByteUtils.bytesToLong(bytes);
    }

    public static byte[] toBytes(int number) {
        return ByteBuffer.allocate(4).putInt(number).array();
    }

    public static byte[] bitwiseAnd(byte[] a, byte[] b) {
        byte[] result = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = (byte) (a[i] & b[i]);
        }
        return result;
    }

    public static byte[] bitwiseOr(byte[] a, byte[] b) {
        byte[] result = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = (byte) (a[i] | b[i]);
        }
        return result;
    }

    /** Shifts the whole array by count bits; bits leaving the array are lost. */
    public static byte[] shiftLeft(byte[] bytes, int count) {
        return fromLong(toLong(bytes) << count, bytes.length);
    }

    public static byte[] shiftRight(byte[] bytes, int count) {
        return fromLong(toLong(bytes) >>> count, bytes.length);
    }

    private static byte[] fromLong(long value, int length) {
        byte[] result = new byte[length];
        for (int i = length - 1; i >= 0; i--, value >>>= 8) {
            result[i] = (byte) value;
        }
        return result;
    }
}
