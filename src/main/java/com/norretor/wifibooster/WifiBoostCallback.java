/*
 * Callbacks that report which step of the booster flow has finished.
 */
package com.norretor.wifibooster;

public interface WifiBoostCallback {

    void onSecurityCheckFinished();

    void onSignalBoostFinished();

    void onSpeedTestFinished();
}
