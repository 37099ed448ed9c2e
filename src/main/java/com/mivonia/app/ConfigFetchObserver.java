/*
 * Receives the result of a single network config request and reports it to an optional
 * AsConfigListener without touching any cache. A successful JSON response goes to the listener's
 * onFetchSuccess and is then logged at info level, through AsConfig's crashlytics logger when one
 * exists and through Log.i otherwise. A failure goes to onFetchFailure with the error code from
 * the fetcher. Success handling does nothing while AsConfig.controlFlag is nonzero.
 */
package com.mivonia.app;

import android.util.Log;

import org.json.JSONObject;

class ConfigFetchObserver extends io.reactivex.observers.DisposableSingleObserver {
    private static final String[] strings;
    /**
     * May be null, in which case results are not reported.
     */
    final AsConfigListener listener;
    /**
     * Used only to turn a failure into an error code through toErrorCode.
     */
    final NetworkConfigFetcher fetcher;

    // Decodes the string table: length-prefixed segments, each XOR-ed with a 7-step key cycle.
    static {
        String[] decoded = new String[4];
        String stringData = "";
        int stringLength = 25;
        int position = -1;
        int dataIndex = 0;
        int dataEnd = 38;
        boolean secondPart = false;
        while (!stringData.isEmpty()) {
            int startIndex = position + 1;
            char[] characterArray = stringData.substring(startIndex, startIndex + stringLength).toCharArray();
            for (int index = 0; index < characterArray.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 113;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 3;
                        break;
                    case 4:
                        key = 127;
                        break;
                    case 5:
                        key = 20;
                        break;
                    default:
                        key = 67;
                        break;
                }
                characterArray[index] = (char) (characterArray[index] ^ key);
            }
            decoded[dataIndex++] = new String(characterArray).intern();
            position = startIndex + stringLength;
            if (position < dataEnd) {
                stringLength = stringData.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            stringData = "";
            position = -1;
            stringLength = 14;
            dataEnd = 29;
        }
        strings = decoded;
    }

    ConfigFetchObserver(NetworkConfigFetcher fetcher, AsConfigListener listener) {
        this.fetcher = fetcher;
        this.listener = listener;
    }

    public void handleSuccess(JSONObject response) {
        int flag = AsConfig.controlFlag;
        if (flag == 0) {
            // A null response skips the listener and the info log and is logged as an error
            // instead.
            if (response != null) {
                if (flag == 0) {
                    if (this.listener != null) {
                        this.listener.onFetchSuccess(response);
                    }
                } else {
                    this.listener.onFetchSuccess(response);
                }
                String message = strings[0];
                if (flag == 0) {
                    // Priority 4 equals Log.INFO, so both paths log the same message at info
                    // level; the crashlytics path returns so the message is not also sent to
                    // Log.i.
                    if (AsConfig.get() != null) {
                        AsConfigCrashlytics crashlytics = AsConfig.get().getCrashlytics();
                        if (flag != 0) {
                            crashlytics.log(4, strings[2], message);
                            return;
                        }
                        if (crashlytics != null) {
                            AsConfig.get().getCrashlytics().log(4, strings[2], message);
                            return;
                        }
                    }
                    // Reached when AsConfig.get() or its crashlytics logger is null.
                    Log.i(strings[2], message);
                }
                return;
            }
            Log.e(strings[3], strings[1]);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (this.listener != null) {
            // The listener gets both the raw throwable and the fetcher's mapped code; with no
            // listener the error is dropped.
            this.listener.onFetchFailure(e, this.fetcher.toErrorCode(e));
        }
    }

    @Override
    public void onSuccess(Object response) {
        // The raw DisposableSingleObserver passes Object, so a value that is not a JSONObject
        // fails here with ClassCastException.
        handleSuccess((JSONObject) response);
    }
}
