package app.ble.protocol;

import java.util.Arrays;

/**
 * Detects the ISO-7816-4 stack version type from an APDU SELECT_AID command.
 * This class parses the SELECT_AID command to determine which stack version
 * is being requested by the client application.
 */
public class StackVersionDetector {
    private final Logger log = LoggerFactory.getLogger(StackVersionDetector.class);

    /**
     * Represents the supported ISO-7816-4 stack versions.
     */
    public enum StackVersion {
        /** Unknown or unsupported stack version */
        STACK_UNKNOWN("FFFF"),
        
        /** Stack version 0100 */
        STACK_0100("0100");

        /**
         * A four-digit hex code, compared as two bytes after conversion.
         */
        private final String code;
        
        /**
         * Creates a StackVersion enum value.
         * 
         * @param code The hexadecimal code representing this stack version
         */
        StackVersion(String code) {
            this.code = code;
        }

        /**
         * Gets the appropriate select response bytes for this stack version.
         * 
         * @return The select response bytes for this stack version
         */
        public byte[] getSelectResponse() {
            if (this == STACK_0100) {
                return new byte[]{(byte) 0x90, (byte) 0x00}; // Success status
            }
            return new byte[]{(byte) 0x6F, (byte) 0x00}; // General error status
        }
    }

    /**
     * Extracts the last two bytes of the command.
     * 
     * @param data The complete select command bytes
     * @return The last two bytes
     */
    private byte[] extractStatusWord(byte[] data) {
        byte[] statusWord = new byte[2];
        // The final two bytes are taken. parseSelectAid has already ensured at least five bytes.
        System.arraycopy(data, data.length - 2, statusWord, 0, 2);
        return statusWord;
    }

    /**
     * Parses the SELECT_AID command and compares the AID name with supported versions.
     * 
     * @param data The command bytes containing the SELECT_AID command
     * @return The detected StackVersion
     * @throws RuntimeException If the command format is invalid
     */
    private StackVersion parseSelectAid(byte[] data) {
        // Five bytes are the minimum: CLA, INS, P1, P2 and Lc.
        if (data.length < 5) {
            throw new RuntimeException("Invalid ISO-7816-4 packet length");
        }

        // The header must be CLA 00, INS A4 (SELECT), P1 04 (select by name) and P2 00.
        if (data[0] != 0x00) {
            throw new RuntimeException("Invalid ISO-7816-4 SELECT_AID packet");
        }

        if (data[1] != (byte) 0xA4) {
            throw new RuntimeException("Invalid ISO-7816-4 SELECT_AID packet");
        }

        if (data[2] != 0x04) {
            throw new RuntimeException("Invalid ISO-7816-4 SELECT_AID P1 byte");
        }

        if (data[3] != 0x00) {
            throw new RuntimeException("Invalid ISO-7816-4 SELECT_AID P2 byte");
        }

        // Masking reads Lc as 0 to 255 instead of a negative byte.
        int aidLength = data[4] & 0xFF;
        if (aidLength < 1) {
            throw new RuntimeException("Invalid ISO-7816-4 SELECT_AID Lc byte");
        }

        // No trailing Le byte is accepted, so the packet must end right after the AID. For
        // example, Lc = 3 requires exactly 8 bytes.
        if (data.length != (aidLength + 5)) {
            throw new RuntimeException("Invalid ISO-7816-4 SELECT_AID packet length");
        }

        // Because the packet ends with the AID, these are the AID's last two bytes. With a
        // one-byte AID, the Lc byte is one of them.
        byte[] statusWord = extractStatusWord(data);
        StackVersion stackVersion = StackVersion.STACK_0100;

        // For example, "0100" converts to {0x01, 0x00}.
        if (Arrays.equals(statusWord, HexUtils.decode(stackVersion.code))) {
            log.logDebug("Select stack version is 0100");
            return stackVersion;
        }

        String statusWordHex = ByteUtils.bytesToHex(statusWord);
        log.logDebug("Unknown stack version announced: " + statusWordHex);

        return StackVersion.STACK_UNKNOWN;
    }

    /**
     * Detects the stack version from a SELECT_AID command.
     * 
     * @param data The command bytes to parse
     * @return The detected StackVersion, or STACK_UNKNOWN if detection fails
     */
    public StackVersion detectStackVersion(byte[] data) {
        // Every failure maps to STACK_UNKNOWN, including a null array, so callers never see an
        // exception.
        try {
            return parseSelectAid(data);
        } catch (Exception e) {
            log.reportError("Error determining stack version: " + e.getLocalizedMessage());
            return StackVersion.STACK_UNKNOWN;
        }
    }
}
