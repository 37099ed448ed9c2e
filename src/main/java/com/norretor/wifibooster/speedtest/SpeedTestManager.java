package com.norretor.wifibooster.speedtest;

import android.content.Context;

/**
 * Contract for a server search, a download speed test and stopping the search, with results
 * reported asynchronously.
 */
public interface SpeedTestManager {

    void startDownloadTest(Context context, SpeedTestCallback callback);

    void startSearch(Context context, SpeedTestCallback callback);

    void stop();

    /**
     * Levels are meter positions, percentSpeedMeter is a percentage of the meter, and speed is
     * formatted text.
     */
    public interface SpeedTestCallback {
        void onSpeedResult(double avgSpeed, String speed);
        void onProgress(int lastLevel, int newLevel, double percentSpeedMeter, String speed);
        void onServerFound(String ispName);
        void onError(String message);
    }
}
