package com.mivonia.app;

import android.util.Base64;
import android.util.Log;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

final class CipherUtils {
    private static Cipher createCipher(boolean encrypt, SecretKeySpec keySpec) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(strings[4]);
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, keySpec);
            return cipher;
        } catch (InvalidKeyException e) {
            Log.e(strings[1], strings[0]);
            if (AsConfig.get() == null || AsConfig.get().getCrashlytics() == null) {
                return null;
            }
            AsConfig.get().getCrashlytics().logNonFatal(e);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        return null;
    }

    private static SecretKeySpec createKeySpec(String key) {
        return new SecretKeySpec(Base64.decode(key, Base64.URL_SAFE), strings[2]);
    }

    static byte[] decrypt(String value, String key) {
        try {
            return decrypt(Base64.decode(value.getBytes(strings[3]), Base64.URL_SAFE), key);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    static byte[] decrypt(byte[] value, String key) throws BadPaddingException, IllegalBlockSizeException {
        return createCipher(false, createKeySpec(key)).doFinal(value);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[5];
        String data = "";
        char chunkLength = '\u000b';
        int position = -1;
        int count = 0;
        int limit = 24;
        outer: while (true) {
            if (data.isEmpty()) { strings = decoded; break; }
            int start = position + 1;
            String chunk = data.substring(start, start + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                int pending;
                if (length <= 1) {
                    pending = 1;
                } else {
                    pending = 0;
                }
                while (true) {
                    if (pending != 0) {
                        int next = index;
                        while (true) {
                            char ch = chars[index];
                            int keyIndex = next % 7;
                            chars[index] = (char) ((keyIndex != 0
                                    ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 27 : 36 : 71 : 108 : 7 : 72 : 31)
                                    ^ ch);
                            next++;
                            if (length != 0) {
                                break;
                            }
                            index = length;
                        }
                        index = next;
                        pending = 0;
                        continue;
                    }
                    if (length <= index) {
                        String value = new String(chars).intern();
                        int end;
                        if (mode != 0) {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            position = start + chunkLength;
                            if (position < limit) {
                                chunkLength = data.charAt(position);
                                count = nextCount;
                                continue outer;
                            }
                            count = nextCount;
                            data = "";
                            end = -1;
                            chunkLength = '\u0005';
                            limit = 26;
                        } else {
                            int nextCount = count + 1;
                            decoded[count] = value;
                            end = start + chunkLength;
                            if (end >= limit) {
                                strings = decoded;
                                break outer;
                            }
                            chunkLength = data.charAt(end);
                            count = nextCount;
                        }
                        start = end + 1;
                        chunk = data.substring(start, start + chunkLength);
                        mode = 0;
                        break;
                    }
                    pending = 1;
                }
            }
        }
    }
}
