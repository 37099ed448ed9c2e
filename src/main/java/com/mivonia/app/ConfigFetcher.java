package com.mivonia.app;

import io.reactivex.q;

import org.json.JSONObject;

interface ConfigFetcher {
    void cancel();

    io.reactivex.o<JSONObject> fetch(DeviceInfo deviceInfo);

    q<JSONObject> fetch(DeviceInfo deviceInfo, AsConfigListener asConfigListener);
}
