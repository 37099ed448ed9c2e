package com.mivonia.app;

import org.json.JSONObject;

/**
 * Told how a config fetch goes.
 */
interface AsConfigListener {
    void onFetching();

    void onFetchSuccess(JSONObject configJson);

    void onFetchFailure(Throwable t, int code);
}
