/*
 * Handles a network config result like the plain fetch observer, but also stores a successful
 * response in the fetcher's AsConfigCache after notifying the listener. Failures go to the
 * listener with the fetcher's error code.
 */
package com.mivonia.app;

import org.json.JSONObject;

class ConfigPersistObserver extends io.reactivex.observers.DisposableSingleObserver {
    final AsConfigListener listener;
    final NetworkConfigFetcher fetcher;

    ConfigPersistObserver(NetworkConfigFetcher fetcher, AsConfigListener listener) {
        this.fetcher = fetcher;
        this.listener = listener;
    }

    public void handleSuccess(JSONObject response) {
        int flag = AsConfig.controlFlag;
        if (flag == 0) {
            if (this.listener != null) {
                this.listener.onFetchSuccess(response);
            }
        }
        AsConfigCache cache = this.fetcher.cache;
        if (flag == 0) {
            if (cache == null) {
                return;
            }
            cache = this.fetcher.cache;
        }
        // put timestamps the response and sets its expiry; a null response is logged there and not
        // stored.
        cache.put(response);
    }

    @Override
    public void onError(Throwable e) {
        int flag = AsConfig.controlFlag;
        AsConfigListener currentListener = this.listener;
        if (flag == 0) {
            if (currentListener == null) {
                return;
            }
            currentListener = this.listener;
        }
        currentListener.onFetchFailure(e, this.fetcher.toErrorCode(e));
    }

    @Override
    public void onSuccess(Object response) {
        handleSuccess((JSONObject) response);
    }
}
