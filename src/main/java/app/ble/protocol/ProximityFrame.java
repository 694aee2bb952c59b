package app.ble.protocol;

/**
 * Represents a proximity frame in the ISO-7816-4 protocol and gives
 * access to its fields.
 */
public class ProximityFrame {
    private final byte[] apdu;
    
    /**
     * Creates a new ProximityFrame from the provided APDU data.
     * 
     * @param apdu The APDU bytes to parse as a proximity frame
     * @throws IllegalArgumentException If the data is null or invalid
     */
    public ProximityFrame(byte[] apdu) {
        if (apdu == null) {
            throw new IllegalArgumentException("Null argument");
        }
        // At least five bytes keep indexes 0 to 4, used by the getters, always valid.
        if (apdu.length < 5) {
            throw new IllegalArgumentException("Invalid data length");
        }
        // The array is stored as given, not copied.
        this.apdu = apdu;
    }
    
    /**
     * Gets the P1 parameter byte from the frame.
     * 
     * @return The P1 byte value
     */
    public byte getP1() {
        return this.apdu[2];
    }
    
    /**
     * Gets the flags held in the fifth byte of the frame.
     * 
     * @return The fifth byte as a SessionFlags object
     */
    public SessionFlags getDistance() {
        // A new SessionFlags is built from byte 4 on every call.
        return new SessionFlags(this.apdu[4]);
    }
    
    /**
     * Checks if the frame has the magic prefix (0x99, 0x01).
     * 
     * @return true if the magic prefix is present, false otherwise
     */
    public boolean hasMagicPrefix() {
        // The bytes are compared as signed values, so the casts are needed for 0x99 to match.
        return apdu[0] == ((byte)0x99) && apdu[1] == ((byte)0x01);
    }
    
    /**
     * Checks if the device is within the near locality threshold.
     * 
     * @return true if the device is near, false otherwise
     */
    public boolean isNear() {
        return getDistance().getLocality() == SessionFlags.Locality.NEAR;
    }
}
