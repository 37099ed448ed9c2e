/*
 * Default AsConfigListener that stores a successful config in the owning AsConfig's cache and
 * reports fetch progress and failures. Each report goes to Crashlytics when the AsConfig has one
 * and to Android's Log otherwise; failures are also sent as non-fatal events. Log tags and
 * messages come from a table of strings decoded once when the class loads, so every index used
 * here must be below six.
 */
package com.mivonia.app;

import android.util.Log;

import org.json.JSONObject;

class LoggingListener implements AsConfigListener {
    final AsConfig asConfig;

    LoggingListener(AsConfig asConfig) {
        this.asConfig = asConfig;
    }

    @Override
    public void onFetching() {
        Log.i(strings[4], strings[3]);
    }

    @Override
    public void onFetchSuccess(JSONObject configJson) {
        // The config is cached first and then logged at info level, since priority 4 equals
        // Log.INFO.
        asConfig.cache.put(configJson);
        String message = strings[1];
        if (asConfig.crashlytics == null) {
            Log.i(strings[4], message);
        } else {
            asConfig.crashlytics.log(4, strings[4], message);
        }
    }

    @Override
    public void onFetchFailure(Throwable t, int code) {
        t.printStackTrace();
        // Joins two table strings with the error code and the throwable's message; for code 404
        // the result is strings[5] + "404" + strings[0] + message.
        String failCacheMsg = strings[5] + code + strings[0] + t.getMessage();
        if (asConfig.crashlytics != null) {
            // With Crashlytics the failure uses the tag in strings[2] rather than strings[4], and
            // is recorded both as a log line and as a non-fatal exception.
            asConfig.crashlytics.log(Log.ERROR, strings[2], failCacheMsg);
            asConfig.crashlytics.logNonFatal(t);
        } else {
            Log.e(strings[4], failCacheMsg);
        }
    }

    private static final String[] strings;

    // Decodes the string table.
    static {
        // Six slots, filled in order, one per decoded segment.
        String[] decoded = new String[6];
        String data = "";
        int position = -1;
        char chunkLength = '\b';
        int count = 0;
        int limit = 65;
        outer: while (true) {
            if (data.isEmpty()) { strings = decoded; break; }
            int start = position + 1;
            // Each segment's length is the char just before it, starting from the preset first
            // length; its chars are deciphered in place and the result goes into the next slot.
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
                            // Keys 22, 62, 13, 14, 50, 106 and 121 apply for index mod 7 equal to
                            // 0 through 6, so the char at index 9 (9 % 7 = 2) is XORed with 13.
                            chars[index] = (char) ((keyIndex != 0
                                    ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 121 : 106 : 50 : 14 : 13 : 62
                                    : 22) ^ ch);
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
                            // Reading goes on while the next length char lies before the limit;
                            // reaching the limit ends this run and sets a new first length and
                            // limit for the next one.
                            if (position < limit) {
                                chunkLength = data.charAt(position);
                                count = nextCount;
                                continue outer;
                            }
                            count = nextCount;
                            data = "";
                            end = -1;
                            chunkLength = '\b';
                            limit = 23;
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
