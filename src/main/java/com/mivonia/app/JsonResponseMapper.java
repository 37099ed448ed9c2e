/*
 * Turns a raw response body into a JSONObject as an RxJava map step. The text is URL-safe
 * Base64-decoded and deciphered by CipherUtils with the request's API key, and the bytes are read
 * as a string in the charset decoded when the class loads. Any failure prints its stack trace and
 * yields null instead of throwing.
 */
package com.mivonia.app;

import org.json.JSONObject;

class JsonResponseMapper implements io.reactivex.functions.Function<String, JSONObject> {
    /**
     * Holds the API key used to decipher the body, the same key NetworkConfigFetcher sends as a
     * query parameter.
     */
    final DeviceInfo request;
    final NetworkConfigFetcher fetcher;
    private static final String charset;
    
    JsonResponseMapper(NetworkConfigFetcher fetcher, DeviceInfo deviceInfo) {
        this.fetcher = fetcher;
        this.request = deviceInfo;
    }
    
    public JSONObject parseResponse(String data) {
        try {
            byte[] body = CipherUtils.decrypt(data, request.getApiKey());
            return new JSONObject(new String(body, charset));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    @Override
    public JSONObject apply(String data) {
        return parseResponse(data);
    }

    // Decodes the charset name.
    static {
        // Each char is XORed with a key picked by its index mod 7; remainders 1 and 5 keep the
        // default 109, so the char at index 8 (8 % 7 = 1) uses 109 and the one at index 7 uses 75.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        if (length > index) {
            do {
                int next = index;
                while (true) {
                    char ch = chars[index];
                    int keyIndex = next % 7;
                    int key = 109;
                    if (keyIndex != 0) {
                        if (keyIndex != 1) {
                            if (keyIndex != 2) {
                                if (keyIndex != 3) {
                                    if (keyIndex != 4) {
                                        if (keyIndex != 5) {
                                            key = 65;
                                        }
                                    } else {
                                        key = 98;
                                    }
                                } else {
                                    key = 116;
                                }
                            } else {
                                key = 104;
                            }
                        }
                    } else {
                        key = 75;
                    }
                    chars[index] = (char) (ch ^ key);
                    next++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                index = next;
            } while (length > index);
        }
        charset = new String(chars).intern();
    }
}
