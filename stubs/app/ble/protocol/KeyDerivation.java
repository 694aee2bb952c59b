package app.ble.protocol;

import java.util.Arrays;

/**
 * Stand-in for the key-id check MAC: the real MAC key isn't in the tree. This one is an AES-CBC-MAC
 * of the session id under a stand-in key.
 */
public class KeyDerivation {
    private static final byte[] MAC_KEY = "stand-in mac key".getBytes();

    public static byte[] derive(byte[] sessionId) {
        try {
            return AesCipher.encrypt(Arrays.copyOf(sessionId, 16), MAC_KEY, new byte[16],
                    AesCipher.CipherMode.CBC, AesCipher.CipherPadding.NoPadding);
        } catch (Exception e) {
            throw new ProtocolException("Key id MAC failed");
        }
    }
}
