/*
 * Wraps a byte array as a key. equals and hashCode compare array contents, while compareTo orders
 * keys by the unsigned big-endian value from ByteUtils.bytesToLong.
 */
package app.ble.protocol;

import java.util.Arrays;

public class ByteArrayKey implements Comparable<ByteArrayKey> {

    public static final byte[] ZERO = new byte[]{0x00};
    public static final byte[] ONE = new byte[]{0x01};
    public static final byte[] TWO = new byte[]{0x02};
    public static final byte[] THREE = new byte[]{0x03};
    @Deprecated
    public static final byte[] TEN = new byte[]{0x0A};
    public static final byte[] ELEVEN = new byte[]{0x0B};
    public static final byte[] SIXTEEN = new byte[]{0x10};

    /**
     * Stored without copying, so changing the array later changes the equality and hash of a key
     * that is already in a collection.
     */
    public byte[] bytes;

    public ByteArrayKey(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Leading zero bytes do not affect ordering: {0x00, 0x05} and {0x05} both compare as 5.
     */
    @Override
    public int compareTo(ByteArrayKey that) {

        long thisLongRepresentation = ByteUtils.bytesToLong(this.bytes);
        long thatLongRepresentation = ByteUtils.bytesToLong(that.bytes);

        if (thisLongRepresentation < thatLongRepresentation) {
            return -1;
        } else if (thisLongRepresentation > thatLongRepresentation) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof ByteArrayKey)) {
            return false;
        } else if (!Arrays.equals(this.bytes, ((ByteArrayKey) obj).bytes)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Folds the signed bytes with multiplier 17, starting from 1: {0x01, 0x02} gives (1*17+1)*17+2
     * = 308.
     */
    @Override
    public int hashCode() {
        final int prime = 17;
        int result = 1;
        for (byte b : this.bytes) {
            result = result * prime + b;
        }
        return result;
    }

    /**
     * A null array prints as an empty string; otherwise uppercase hex, so {0x0A, 0xFF} prints
     * 0AFF.
     */
    @Override
    public String toString() {
        return bytes == null ? "" : ByteUtils.bytesToHex(bytes);
    }
}
