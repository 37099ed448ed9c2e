/*
 * Loads the remote config, going to the network only when the local cache is missing or expired.
 * The Single-returning fetch checks the device info, builds a GET request with the device's
 * identifiers as query parameters, and maps the body through JsonResponseMapper, which deciphers
 * it with the API key. The listener-taking fetch picks between that request, wrapped in a
 * ten-second retry loop, and the cached value, and subscribes an observer for the listener. URLs,
 * tags, header and parameter names are read by index from a string table decoded when the class
 * loads.
 */
package com.mivonia.app;

import android.text.TextUtils;
import android.util.Base64;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

final class NetworkConfigFetcher implements ConfigFetcher {
    protected final int maxRetries = 10;
    protected final int retryAttempts = 3;

    /**
     * May be null, in which case every listener fetch goes to the network.
     */
    AsConfigCache cache = null;

    public NetworkConfigFetcher(AsConfigCache cache) {
        this.cache = cache;
    }

    /**
     * Errors from the networking library carry their own code; any other throwable maps to -1.
     */
    int toErrorCode(Throwable t) {
        return t instanceof ANError ? ((ANError) t).getErrorCode() : -1;
    }

    private io.reactivex.functions.Function<Flowable<Throwable>, org.reactivestreams.Publisher<?>> retryHandler() {
        return new RetryHandler(this);
    }

    @Override
    public Single<JSONObject> fetch(DeviceInfo deviceInfo) {
        // Bad input is returned as an error Single instead of being thrown, so callers see it in
        // onError; the checks run in this order and only the first failure is reported.
        if (deviceInfo == null) {
            return Single.error(new NullPointerException(strings[10]));
        }

        if (TextUtils.isEmpty(deviceInfo.getAppId())) {
            return Single.error(new AsInvalidRequestParams(strings[1]));
        } else if (TextUtils.isEmpty(deviceInfo.getApiKey())) {
            return Single.error(new AsInvalidRequestParams(strings[8]));
        } else if (TextUtils.isEmpty(deviceInfo.getAppVersion())) {
            return Single.error(new AsInvalidRequestParams(strings[4]));
        } else if (deviceInfo.getVersionCode() == null) {
            return Single.error(new AsInvalidRequestParams(strings[0]));
        }

        // Fills in the device's default language when none is set, writing into the caller's
        // DeviceInfo.
        if (TextUtils.isEmpty(deviceInfo.getLanguage())) {
            deviceInfo.setLanguage(Locale.getDefault().getLanguage());
        }

        try {
            // Base64 flag 0 selects the default alphabet, unlike the URL-safe one CipherUtils
            // uses.
            String baseUrl = new String(Base64.decode(strings[12], 0), strings[5]);
            // The timestamp parameter falls back to the current time in milliseconds since the
            // epoch; the request runs on the IO scheduler and results arrive on the Android main
            // thread.
            return Rx2AndroidNetworking.get(baseUrl)
                    .setTag(strings[11])
                    .setPriority(Priority.HIGH)
                    .addHeaders(strings[7], System.getProperty(strings[16]))
                    .addQueryParameter(strings[13], deviceInfo.getAppId())
                    .addQueryParameter(strings[14], deviceInfo.getApiKey())
                    .addQueryParameter(strings[2], "" + deviceInfo.getVersionCode())
                    .addQueryParameter(strings[15], deviceInfo.getAppVersion())
                    .addQueryParameter(strings[6], deviceInfo.getLanguage())
                    .addQueryParameter(strings[9], "" + ((deviceInfo.getTimestamp() == null) ? new Date().getTime() : deviceInfo.getTimestamp()))
                    .build()
                    .getStringSingle()
                    // decrypt and parse the response body
                    .map(new JsonResponseMapper(this, deviceInfo))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } catch (Exception e) {
            // Any exception while building the request, whatever its type, is reported as an
            // UnsupportedEncodingException.
            return Single.error(new UnsupportedEncodingException(strings[3]));
        }
    }

    @Override
    public SingleObserver<JSONObject> fetch(DeviceInfo deviceInfo, AsConfigListener listener) {
        // Serve the cached config while it is still valid
        if (cache != null && !cache.isExpried()) {
            // A valid cache is read on the computation scheduler with no retries; the listener
            // still gets onFetching on subscribe, and the result goes to ConfigFetchObserver
            // rather than ConfigPersistObserver.
            return cache.get().subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new FetchStartNotifier(this, listener)).subscribeWith(new ConfigFetchObserver(this, listener));
        } else {
            // Otherwise the network fetch is retried through RetryHandler, which waits ten seconds
            // after each failure until RetryFunction stops it; subscribeWith returns the observer
            // it subscribed.
            return fetch(deviceInfo).retryWhen(retryHandler())
                    .doOnSubscribe(new FetchStartNotifierB(this, listener))
                    .subscribeWith(new ConfigPersistObserver(this, listener));
        }
    }

    @Override
    public void cancel() {
        // Cancels requests tagged with strings[17]; fetch tags its request with strings[11], so a
        // pending fetch is cancelled only if both entries hold the same text.
        AndroidNetworking.cancel((Object) strings[17]);
    }

    private static final String[] strings;

    // Decodes the string table.
    static {
        // Eighteen slots; every index from 0 to 17 is read somewhere above.
        String[] decoded = new String[18];
        String data = "";
        char chunkLength = '\u0018';
        int position = -1;
        int count = 0;
        int limit = 248;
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
                            // Keys 75, 22, 30, 33, 29, 45 and 38 apply for index mod 7 equal to 0
                            // through 6, so the char at index 10 (10 % 7 = 3) is XORed with 33.
                            chars[index] = (char) ((keyIndex != 0
                                    ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? keyIndex != 4 ? keyIndex != 5 ? 38 : 45 : 29 : 33 : 30 : 22 : 75)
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
                            chunkLength = '\n';
                            limit = 25;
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
