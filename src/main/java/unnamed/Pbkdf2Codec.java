package unnamed;

import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.java.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The PBKDF2 encoding of stored strings (WMCache.Encoding.PBKDF2). The string's serialized form is
 * encrypted with AES/CBC under a key derived by PBKDF2WithHmacSHA1 from this installation's random
 * seed (kept by DataStore) and a random salt. The encoded text is the Base64 of salt, IV and
 * ciphertext. decode gives back the serialized form, which SerializerUtil reads as an object.
 */
public class Pbkdf2Codec {

    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 16;
    private static final int ITERATIONS = 1000;
    private static final int KEY_BITS = 128;

    public static String encode(String value) throws IOException, GeneralSecurityException {
        ByteArrayOutputStream serialized = new ByteArrayOutputStream();
        // This is the Java serialization of the String, not its characters. decode returns these
        // serialized bytes, not the string.
        ObjectOutputStream out = new ObjectOutputStream(serialized);
        out.writeObject(value);
        out.close();

        // Salt and IV are fresh on every call, so equal values encode to different text.
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(salt);
        random.nextBytes(iv);
        byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, salt, iv).doFinal(serialized.toByteArray());

        // The layout is 16 salt bytes, then 16 IV bytes, then the ciphertext. decode reads the
        // same offsets, so SALT_LENGTH and IV_LENGTH must not change while encoded values are
        // stored.
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        encoded.write(salt);
        encoded.write(iv);
        encoded.write(cipherText);
        return Base64.encodeBytes(encoded.toByteArray());
    }

    public static byte[] decode(String encoded) throws GeneralSecurityException {
        byte[] data = Base64.decode(encoded);
        byte[] salt = Arrays.copyOfRange(data, 0, SALT_LENGTH);
        byte[] iv = Arrays.copyOfRange(data, SALT_LENGTH, SALT_LENGTH + IV_LENGTH);
        // Ciphertext starts at byte 16 + 16 = 32.
        int offset = SALT_LENGTH + IV_LENGTH;
        return cipher(Cipher.DECRYPT_MODE, salt, iv).doFinal(data, offset, data.length - offset);
    }

    private static Cipher cipher(int mode, byte[] salt, byte[] iv) throws GeneralSecurityException {
        // The key is derived on every encode and decode: 1000 PBKDF2 iterations per call. A new
        // seed makes all earlier encoded values undecodable.
        PBEKeySpec spec = new PBEKeySpec(seed().toCharArray(), salt, ITERATIONS, KEY_BITS);
        // KEY_BITS of 128 gives a 16-byte key, so the cipher is AES-128.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * The seed is made on first use and then kept in DataStore.
     */
    private static synchronized String seed() {
        // The method is synchronized so two first calls cannot each create and store a different
        // seed.
        String seed = DataStore.getPBKDF2Seed();
        if (seed == null) {
            // 32 random bytes become 44 Base64 characters, which serve as the PBKDF2 password.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            seed = Base64.encodeBytes(bytes);
            DataStore.setPBKDF2Seed(seed);
        }
        return seed;
    }
}
