package unnamed;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the stored user id and password with AES-GCM under the app's secret key, the one
 * SessionManager keeps (getSecretKey). With no key stored yet, a new 256-bit key is made and
 * saved through setSecretKey. The result is Base64 text of the random 12-byte IV followed by
 * the ciphertext.
 */
public final class CipherUtils {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private CipherUtils() {
    }

    public static String encrypt(String plainText) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(), new GCMParameterSpec(TAG_BITS, iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] output = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, output, 0, iv.length);
        System.arraycopy(encrypted, 0, output, iv.length, encrypted.length);
        return Base64.encodeToString(output, Base64.NO_WRAP);
    }

    /**
     * Throws when the text was not made by encrypt under the same key.
     */
    public static String decrypt(String encryptedText) throws GeneralSecurityException {
        byte[] input = Base64.decode(encryptedText, Base64.NO_WRAP);
        if (input.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Encrypted text is too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(), new GCMParameterSpec(TAG_BITS, input, 0, IV_LENGTH));
        byte[] decrypted = cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH);
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static synchronized SecretKeySpec secretKey() throws GeneralSecurityException {
        SessionManager sessionManager = SessionManager.getInstance();
        byte[] key = sessionManager.getSecretKey();
        if (key == null || key.length == 0) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            key = generator.generateKey().getEncoded();
            sessionManager.setSecretKey(key);
        }
        return new SecretKeySpec(key, "AES");
    }
}
