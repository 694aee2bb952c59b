package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.StringsKt;

public class CredentialStore {
    public static void clearCredentials(Context context) {
        SharedPreferences settings = context.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();
    }

    private static String decrypt(Context context, String base64) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key key = createKey(context);
        Cipher chiper = Cipher.getInstance("AES");
        chiper.init(Cipher.DECRYPT_MODE, key);
        byte[] decodedValue = Base64.decode(base64, Base64.DEFAULT);
        byte[] decryptedVal = chiper.doFinal(decodedValue);
        return new String(decryptedVal);
    }

    private static String encrypt(Context context, String value) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key key = createKey(context);
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encryptedValue = cipher.doFinal(value.getBytes());
        String encodedValue = Base64.encodeToString(encryptedValue, Base64.DEFAULT);
        return encodedValue;
    }

    private static Key createKey(Context context) {
		String packageName = context.getPackageName();
		final int keyLength = 16;
		packageName = StringsKt.padEnd(packageName, keyLength, '*');
		String key = packageName.substring(0, keyLength);
		Key result = new SecretKeySpec(key.getBytes(), "AES");
		return result;
	}

    public static String loadCredential(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
        String result = sharedPreferences.getString(key, null);
        if (!TextUtils.isEmpty(result)) {
            try {
                result = decrypt(context, result);
            } catch (Exception e) {
                result = null;
                Logger.e(CredentialStore.class, e, "Failed to store credentials.");
            }
        }
        return result;
    }

    public static void storeCredential(Context context, String value, String key) {
        SharedPreferences settings = context.getSharedPreferences("AUTH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        try {
            value = encrypt(context, value);
            editor.putString(key, value);
        } catch (Exception e) {
            Logger.e(CredentialStore.class, e, "Failed to store credentials.");
        } finally {
            editor.apply();
        }
    }
}
