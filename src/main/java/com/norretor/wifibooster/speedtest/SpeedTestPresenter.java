/*
 * Bridges a SpeedTestView and a DefaultSpeedTestManager. It implements the manager's callback and
 * passes results to the view whenever a view is set. The context given to startSearch is kept and
 * reused by startDownloadTest.
 */
package com.norretor.wifibooster.speedtest;

import android.content.Context;

public class SpeedTestPresenter implements SpeedTestManager.SpeedTestCallback, SpeedTestService {
    private final String TAG = SpeedTestPresenter.class.getName();
    private SpeedTestView view;
    private SpeedTestManager manager;
    private boolean connected = false;
    private Context context;

    public SpeedTestPresenter(SpeedTestView view) {
        this.view = view;
        this.manager = new DefaultSpeedTestManager();
    }

    @Override
    public void startDownloadTest() {
        // The context is null unless startSearch ran first.
        manager.startDownloadTest(this.context, this);
    }

    @Override
    public void onSpeedResult(double avgSpeed, String speed) {
        if (view != null)
            view.onSpeedResult(avgSpeed, speed);
    }

    @Override
    public void onProgress(int lastLevel, int newLevel, double percentSpeedMeter, String speed) {
        if (view != null)
            view.onProgress(lastLevel, newLevel, percentSpeedMeter, speed);
    }

    @Override
    public void startSearch(Context context) {
        manager.startSearch(context, this);
        // Stored after the search is started, so the search thread can run before this field is
        // set.
        this.context = context;
    }

    @Override
    public void onServerFound(String ispName) {
        connected = true;
        if (view != null)
            view.onServerFound(ispName);
    }

    @Override
    public void stop() {
        manager.stop();
    }

    @Override
    public void onError(String message) {
        // Every error, whether a timeout, a download failure or a server lookup failure, is shown
        // as a disconnect, and the message is dropped.
        connected = false;
        if (view != null)
            view.onDisconnected();
    }
}
