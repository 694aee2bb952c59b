/*
 * Maps Primitive to byte 0 and Constructed to byte 1 through getValue.
 */
package app.ble.protocol;

public enum TagType {
    Primitive((byte) 0),
    Constructed((byte) 1);

    private final byte value;

    TagType(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }
}
