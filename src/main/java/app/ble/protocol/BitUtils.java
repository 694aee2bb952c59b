package app.ble.protocol;

public class BitUtils {

    /**
     * Checks the status of a specific mask in a given byte.
     * 
     * @param value The byte to check
     * @param mask The mask to check (bit position)
     * @return true if the bit is set, false if not set
     */
    public static boolean isBitSet(byte value, int mask) {
        // Here mask is a bit position counted from the least significant bit. For example, value
        // 0x04 with mask 2 gives true.
        return 1 == ((value >> mask) & 1);
    }
}
