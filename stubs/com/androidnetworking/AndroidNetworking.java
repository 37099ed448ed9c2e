// Replacement for Fast Android Networking (com.androidnetworking.AndroidNetworking), which the
// registry doesn't serve: requests are made with okhttp 3.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.internal.InternalNetworking;

public class AndroidNetworking {
    private AndroidNetworking() {
    }

    /** Sets up the shared okhttp client, with a disk cache in the app's cache folder. */
    public static void initialize(Context context) {
        InternalNetworking.setClientWithCache(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    /** Cancels the running requests made with this tag. */
    public static void cancel(Object tag) {
        InternalNetworking.cancel(tag);
    }
}
