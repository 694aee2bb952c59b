/*
 * Keeps only an int's low eight bits, so of(-1) is 255 and 200 plus 100 wraps to 44.
 */
package unsigned;

/**
 * A byte value 0..255.
 */
public final class UByte {
    private final int value;

    private UByte(int value) {
        this.value = value & 0xFF;
    }

    public static UByte of(int value) {
        return new UByte(value);
    }

    public int intValue() {
        return value;
    }

    public byte byteValue() {
        return (byte) value;
    }

    public UByte plus(UByte other) {
        return of(value + other.value);
    }
}
