// Replacement for Fast Android Networking (com.androidnetworking.internal.InternalNetworking): the
// shared okhttp client, and the running calls by request tag so that they can be cancelled.
package com.androidnetworking.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class InternalNetworking {
    private static OkHttpClient client;
    /**
     * Calls are tracked by tag here for cancel, while in the library cancelling by tag goes
     * through its request queue instead.
     */
    private static final Map<Object, Set<Call>> CALLS = new HashMap<>();

    private InternalNetworking() {
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = builder().build();
        }
        return client;
    }

    public static synchronized void setClientWithCache(Context context) {
        client = builder().cache(com.androidnetworking.utils.Utils.getCache(context, 10 * 1024 * 1024, "cache_an")).build();
    }

    private static OkHttpClient.Builder builder() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
    }

    public static void addCall(Object tag, Call call) {
        if (tag == null) {
            return;
        }
        synchronized (CALLS) {
            Set<Call> calls = CALLS.get(tag);
            if (calls == null) {
                calls = new HashSet<>();
                CALLS.put(tag, calls);
            }
            calls.add(call);
        }
    }

    public static void removeCall(Object tag, Call call) {
        if (tag == null) {
            return;
        }
        synchronized (CALLS) {
            Set<Call> calls = CALLS.get(tag);
            if (calls != null && calls.remove(call) && calls.isEmpty()) {
                CALLS.remove(tag);
            }
        }
    }

    public static void cancel(Object tag) {
        Set<Call> calls;
        synchronized (CALLS) {
            calls = CALLS.remove(tag);
        }
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }
}
