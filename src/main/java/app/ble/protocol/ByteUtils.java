/*
 * Static, stateless helpers for byte arrays: big-endian conversion to and from long, hex text,
 * copying, joining, prepending and rotation by one position.
 */
package app.ble.protocol;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ByteUtils {
    /**
     * Treats the bytes as an unsigned big-endian number: {0x01, 0x00} gives 256. With more than
     * eight bytes, only the last eight remain in the result.
     */
    public static long bytesToLong(byte[] bytes) {
        long result = 0;
        for (int i = 0; i < bytes.length; i++) {
            result = result << 8;
            result += bytes[i] & 0xFF;
        }
        return result;
    }

    public static String byteToHex(byte b) {
        // Masking with 0xff stops negative bytes from being sign-extended: -1 prints as FF.
        return String.format("%02X", b & 0xff);
    }

    public static String bytesToHex(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (byte b : array) {
            sb.append(byteToHex(b));
        }
        return sb.toString();
    }

    public static byte[] prepend(byte b, byte[] array) {
        byte[] result = new byte[array.length + 1];
        System.arraycopy(array, 0, result, 1, array.length);
        result[0] = b;
        return result;
    }

    /**
     * ByteBuffer writes big-endian by default, so 1 becomes seven zero bytes followed by 0x01.
     */
    public static byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.putLong(x);
        return buffer.array();
    }

    public static byte[] copyOf(byte[] array) {
        return array != null ? array.clone() : null;
    }

    /**
     * An empty array gives null, and a one-byte array is returned as the same instance. Longer
     * arrays get a new array: {1,2,3} rotated left is {2,3,1}, rotated right {3,1,2}.
     */
    public static byte[] rotate(byte[] array, Direction direction) {
        if (array.length == 0) {
            return null;
        } else if (array.length == 1) {
            return array;
        } else if (direction == Direction.LEFT) {
            return rotateLeft(array);
        } else {
            return rotateRight(array);
        }
    }

    private static byte[] rotateLeft(byte[] array) {
        byte[] result = new byte[array.length];
        byte tmp = array[0];
        System.arraycopy(array, 1, result, 0, array.length - 1);
        result[result.length - 1] = tmp;
        return result;
    }

    /**
     * If one side is null, the result is a copy of the other; if both are null, the result is
     * null.
     */
    public static byte[] concat(byte[] array1, byte[] array2) {
        if (array1 == null) {
            return copyOf(array2);
        } else if (array2 == null) {
            return copyOf(array1);
        } else {
            byte[] result = Arrays.copyOf(array1, array1.length + array2.length);
            System.arraycopy(array2, 0, result, array1.length, array2.length);
            return result;
        }
    }

    private static byte[] rotateRight(byte[] array) {
        byte[] result = new byte[array.length];
        byte tmp = array[array.length - 1];
        System.arraycopy(array, 0, result, 1, array.length - 1);
        result[0] = tmp;
        return result;
    }

}
