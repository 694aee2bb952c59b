package app.ble.protocol;

public class SessionFlags {

    public enum Locality {
        NEAR, REMOTE
    }

    private final byte bits;

    public SessionFlags(byte bits) {
        this.bits = bits;
    }

    /**
     * Bit 0 set means REMOTE. Clear, including all-zero flags, means NEAR.
     */
    public Locality getLocality() {
        return BitUtils.isBitSet(bits, 0)? Locality.REMOTE : Locality.NEAR;
    }

    public boolean isExtended() {
        return BitUtils.isBitSet(bits, 1);
    }

    /**
     * A near lock is in range once the scanner's path-loss check passed; a remote one only when it
     * advertises extended range.
     */
    public boolean isInRange() {
        return getLocality() == Locality.NEAR || isExtended();
    }

}
