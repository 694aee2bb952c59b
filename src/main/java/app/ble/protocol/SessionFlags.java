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

}
