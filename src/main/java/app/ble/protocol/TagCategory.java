package app.ble.protocol;

/**
 * The BER class of a tag: the two top bits of its identifier octet.
 */
public enum TagCategory {
    Universal(0),
    Application(1),
    ContextSpecific(2),
    Private(3);

    private final int value;

    TagCategory(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
