/*
 * Encryption and decryption with a string key, exposed as two static calls that share one
 * derivation step. encrypt draws a fresh random salt and IV on every call, so the same text and
 * key give a different output each time. decrypt splits the stored string and re-derives the key
 * from its embedded salt, so the key string must match the one used to encrypt.
 */
package fc.info.appdata;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

// Password-based AES: the text is stored as Base64 salt]iv]ciphertext, the AES key
// is derived from the key string and the salt with PBKDF2, and the cipher is CBC.
public class AESHelper {

    private static final String DELIMITER = "]";
    private static final int KEY_LENGTH = 256;
    private static final int ITERATION_COUNT = 1000;
    /**
     * 256 / 8 = 32 salt bytes.
     */
    private static final int SALT_LENGTH = KEY_LENGTH / 8;
    private static final String CIPHER = "AES/CBC/PKCS5Padding";

    public static String encrypt(String key, String text) throws Exception {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT_LENGTH];
        random.nextBytes(salt);
        Cipher cipher = Cipher.getInstance(CIPHER);
        // AES has a 16-byte block, so the IV is 16 random bytes.
        byte[] iv = new byte[cipher.getBlockSize()];
        random.nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, deriveKey(key, salt), new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(text.getBytes("UTF-8"));
        return toBase64(salt) + DELIMITER + toBase64(iv) + DELIMITER + toBase64(cipherText);
    }

    public static String decrypt(String key, String text) throws Exception {
        // Base64 output never contains "]", so a string from encrypt splits into exactly three
        // fields: salt, IV, ciphertext.
        String[] fields = text.split(DELIMITER);
        Cipher cipher = Cipher.getInstance(CIPHER);
        // The stored salt rebuilds the same key; a different key string or salt gives a wrong key,
        // and doFinal then usually throws on bad padding.
        cipher.init(Cipher.DECRYPT_MODE, deriveKey(key, fromBase64(fields[0])), new IvParameterSpec(fromBase64(fields[1])));
        return new String(cipher.doFinal(fromBase64(fields[2])), "UTF-8");
    }

    private static SecretKeySpec deriveKey(String key, byte[] salt) throws Exception {
        PBEKeySpec keySpec = new PBEKeySpec(key.toCharArray(), salt, ITERATION_COUNT, KEY_LENGTH);
        // The key length is given in bits, so PBKDF2 yields 32 key bytes, an AES-256 key.
        byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec).getEncoded();
        return new SecretKeySpec(keyBytes, "AES");
    }

    private static String toBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] fromBase64(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
