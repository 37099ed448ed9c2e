/*
 * Static symmetric-cipher helper that builds a SecretKeySpec from a URL-safe Base64 key, gets a
 * Cipher for the transformation in the string table and runs one doFinal to encrypt or decrypt.
 * The Base64 methods wrap these calls, encoding output or decoding input in URL-safe form. Entries
 * 0, 1 and 2 of the table serve as key algorithm, charset name and cipher transformation. The
 * table is filled once at class load.
 */
package app.ixvira.event;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

final class AesHelper {
    private static final String[] cipherStrings = new String[3];

    // Masked string table, unmasked once on class load
    static {
        unpack(cipherStrings, 0, "", 3, 30);
    }

    private static Cipher createCipher(boolean encryptMode, SecretKeySpec key) {
        // If getInstance fails, the result is null; if init fails, it is a cipher that was never
        // initialised. In both cases the exception is only printed, not thrown.
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(cipherStrings[2]);
            if (encryptMode)
                cipher.init(Cipher.ENCRYPT_MODE, key);
            else
                cipher.init(Cipher.DECRYPT_MODE, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }

    private static SecretKeySpec buildKey(String aesKey) {
        // The key text must be URL-safe Base64, using '-' and '_' in place of '+' and '/'. The
        // decoded bytes are used as the key material as they are.
        byte[] keyBytes = Base64.decode(aesKey, Base64.URL_SAFE);
        return new SecretKeySpec(keyBytes, cipherStrings[0]);
    }

    static byte[] encrypt(byte[] plaintExt, String aesKey) throws BadPaddingException, IllegalBlockSizeException {
        return createCipher(true, buildKey(aesKey)).doFinal(plaintExt);
    }

    static String encryptToBase64(byte[] inputBytes, String key) throws BadPaddingException, IllegalBlockSizeException {
        // With URL_SAFE alone, Android's encoder keeps '=' padding and breaks long output into
        // lines, because NO_WRAP is not set.
        return Base64.encodeToString(encrypt(inputBytes, key), Base64.URL_SAFE);
    }

    static byte[] decrypt(byte[] cipherText, String aesKey) throws BadPaddingException, IllegalBlockSizeException {
        return createCipher(false, buildKey(aesKey)).doFinal(cipherText);
    }


    static byte[] decryptFromBase64(String cipherText, String aesKey) throws UnsupportedEncodingException, BadPaddingException,
            IllegalBlockSizeException {
        // The text is turned into bytes with the charset named in entry 1 before Base64 decoding.
        // An unknown charset name raises UnsupportedEncodingException.
        return decrypt(Base64.decode(cipherText.getBytes(cipherStrings[1]), Base64.URL_SAFE), aesKey);
    }

    // Each entry after the first is prefixed by a char holding its length
    private static int unpack(String[] out, int index, String packed, int length, int end) {
        int start = 0;
        if (packed.isEmpty())
            return index;
        while (true) {
            out[index++] = reveal(packed.substring(start, start + length));
            int next = start + length;
            if (next >= end)
                return index;
            length = packed.charAt(next);
            start = next + 1;
        }
    }

    private static String reveal(String masked) {
        char[] chars = masked.toCharArray();
        for (int pos = 0; pos < chars.length; pos++)
            chars[pos] = (char) (chars[pos] ^ mask(pos % 7));
        return new String(chars).intern();
    }

    private static int mask(int slot) {
        switch (slot) {
            case 0: return 31;
            case 1: return 103;
            case 2: return 89;
            case 3: return 36;
            case 4: return 108;
            case 5: return 124;
            default: return 83;
        }
    }

}
