/*
 * Controls a speed test without exposing its callbacks: search, download test and stop.
 */
package com.norretor.wifibooster.speedtest;

import android.content.Context;

public interface SpeedTestService {
    void stop();

    void startSearch(Context context);

    void startDownloadTest();
}
