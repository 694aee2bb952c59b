/*
 * Encrypts and decrypts with AES through javax.crypto, using a key and IV the caller gives.
 * encrypt and decrypt differ only in the Cipher mode they pass to run.
 */
package app.ble.protocol;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES through javax.crypto.
 */
public class AesCipher {

    public enum CipherMode { CBC }

    public enum CipherPadding { NoPadding }

    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv, CipherMode mode, CipherPadding padding) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key, iv, mode, padding);
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv, CipherMode mode, CipherPadding padding) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, key, iv, mode, padding);
    }

    private static byte[] run(int op, byte[] data, byte[] key, byte[] iv, CipherMode mode, CipherPadding padding) throws Exception {
        // The transformation is built from the enum names, so CBC with NoPadding gives
        // AES/CBC/NoPadding. With no padding, the data length must be a multiple of the 16-byte
        // block or doFinal throws.
        Cipher cipher = Cipher.getInstance("AES/" + mode + "/" + padding);
        cipher.init(op, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
