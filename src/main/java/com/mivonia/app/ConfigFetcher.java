/*
 * Contract for getting a config JSON, either as a Single or through a listener, plus cancellation.
 */
package com.mivonia.app;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import org.json.JSONObject;

interface ConfigFetcher {
    void cancel();

    Single<JSONObject> fetch(DeviceInfo deviceInfo);

    SingleObserver<JSONObject> fetch(DeviceInfo deviceInfo, AsConfigListener asConfigListener);
}
