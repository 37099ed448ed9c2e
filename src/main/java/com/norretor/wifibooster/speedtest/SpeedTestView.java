/*
 * Receives speed test events from the presenter: the chosen server's ISP name, meter progress, the
 * final average in Mbit/s, and onDisconnected for any error.
 */
package com.norretor.wifibooster.speedtest;

public interface SpeedTestView {

    void onServerFound(String ispName);

    /**
     * Levels use the 0..180 meter scale; percentSpeedMeter is newLevel scaled to 0..100.
     */
    void onProgress(int lastLevel, int newLevel, double percentSpeedMeter, String speed);

    void onSpeedResult(double avgSpeed, String speed);

    void onDisconnected();

    /**
     * Empty implementations, so listeners override only the callbacks they need.
     */
    abstract class SpeedTestViewAdapter implements  SpeedTestView{

        @Override
        public void onServerFound(String ispName) {

        }

        @Override
        public void onProgress(int lastLevel, int newLevel, double percentSpeedMeter, String speed) {

        }

        @Override
        public void onSpeedResult(double avgSpeed, String speed) {

        }

        @Override
        public void onDisconnected() {

        }
    }
}
