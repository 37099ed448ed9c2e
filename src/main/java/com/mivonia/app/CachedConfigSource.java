/*
 * Turns the config string stored in AsConfigCache's preferences into an RxJava Single source, so
 * subscribers receive the parsed JSON.
 */
package com.mivonia.app;

import android.text.TextUtils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.json.JSONObject;

/**
 * Emits the config that AsConfigCache.put stored, or an error when there is none.
 */
class CachedConfigSource implements SingleOnSubscribe<JSONObject> {
    final AsConfigCache cache;

    CachedConfigSource(AsConfigCache cache) {
        this.cache = cache;
    }

    @Override
    public void subscribe(SingleEmitter<JSONObject> emitter) throws Exception {
        String config = cache.prefs.getString(AsConfigCache.strings[7], "");
        // A missing or empty string counts as no config. Malformed JSON makes the JSONObject
        // constructor throw, and the Single delivers that as an error.
        if (TextUtils.isEmpty(config)) {
            emitter.onError(new IllegalStateException("No cached config"));
        } else {
            emitter.onSuccess(new JSONObject(config));
        }
    }
}
