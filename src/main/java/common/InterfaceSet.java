package common;

/** RF interfaces: first is NFC (HCE), second is BLE. */
public class InterfaceSet {
    private final boolean first;
    private final boolean second;

    public InterfaceSet(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isSecond() {
        return second;
    }
}
