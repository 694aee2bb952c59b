package app.ble.legacy;

/**
 * Stand-in for the marker legacy locks advertise in AD type 7 (128-bit service UUIDs): the real
 * bytes aren't in the tree. These are the stand-in lock service's UUID, least significant byte first.
 */
public class LegacyMarker {
    public static final byte[] PATTERN = {
            0x17, (byte) 0xCA, 0x29, 0x0D, (byte) 0x9D, (byte) 0x92, 0x72, 0x4C,
            (byte) 0x82, (byte) 0xBC, (byte) 0xE3, (byte) 0xE2, 0x01, 0x00, (byte) 0xE6, (byte) 0xB6};
}
