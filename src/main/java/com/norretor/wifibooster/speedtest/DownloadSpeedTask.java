/*
 * Downloads two image files in turn from a base URL on its own thread and measures throughput in
 * Mbit/s. Each read updates a volatile current speed that other threads poll. The whole run stops
 * after 15 seconds, counted from the start of the first download. At the end it stores the average
 * over all bytes and all elapsed time, then sets the volatile finished flag, which pollers check
 * before reading the average.
 */
package com.norretor.wifibooster.speedtest;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadSpeedTask extends Thread {
    private long startTime = 0;
    private long lastTime = 0;
    private double elaspedSecond = 0;
    private int totalBytes = 0;
    private volatile double averageSpeed = 0;
    private volatile boolean isFinished = false;
    public String baseUrl;
    private volatile double currSpeed = 0;
    private int timeLimit = 15;

    private HttpURLConnection conn = null;

    public DownloadSpeedTask(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private double roundTo(double value, int decimal){
        if(decimal < 0) {
            // A negative scale is rejected before rounding.
            throw new IllegalArgumentException();
        }
        BigDecimal bd;
        try {
            // The BigDecimal constructor throws for NaN or infinity, for example a speed divided
            // by an elapsed time of 0, and such values become 0.
            bd = new BigDecimal(value);
        }catch (Exception e){
            return 0;
        }
        bd = bd.setScale(decimal, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public double getCurrentSpeed() { return currSpeed; }

    public void updateSpeed(int totalBytes, double elaspedSecond) {
        // Bytes times 8 gives bits, divided by one million gives megabits, then by seconds. For
        // example, 5,000,000 bytes in 4 s is 40 Mbit over 4 s, giving 10.00 Mbit/s.
        if(totalBytes >= 0)
            currSpeed = roundTo((totalBytes*8/1000000.0)/elaspedSecond, 2);
        else
            currSpeed = 0;
    }

    public double getAverageSpeed() {
        return roundTo(averageSpeed, 2);
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void run() {
        int bytesRead = 0;
        // Reset here, so a task run more than once counts bytes only from its latest run.
        totalBytes = 0;
        List<String> resourceList = new ArrayList<>();
        resourceList.add(baseUrl + "random4000x4000.jpg");
        resourceList.add(baseUrl + "random3000x3000.jpg");
        this.startTime = System.currentTimeMillis();
        int responseCode = 0;

        downloads:
        for (String url : resourceList) {
            try {
                URL u_im = new URL(url);
                conn = (HttpURLConnection) u_im.openConnection();
                responseCode = conn.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A connection that throws leaves responseCode at its previous value; only an OK
            // response is read.
            if (responseCode == HttpURLConnection.HTTP_OK){
                try {
                    byte[] buffer = new byte[40*1024];
                    InputStream is = null;
                    is = conn.getInputStream();
                    while (true) {
                        bytesRead = is.read(buffer);
                        if (bytesRead == -1) {
                            is.close();
                            conn.disconnect();
                            break;
                        }
                        totalBytes += bytesRead;

                        this.lastTime = System.currentTimeMillis();
                        this.elaspedSecond = (this.lastTime - this.startTime)/1000.0;
                        updateSpeed(totalBytes, this.elaspedSecond);
                        if (this.elaspedSecond >= timeLimit) {
                            is.close();
                            conn.disconnect();
                            // The labelled break skips any remaining file once the time limit is
                            // reached.
                            break downloads;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    conn.disconnect();
                }
            }
        }
        this.lastTime = System.currentTimeMillis();
        this.elaspedSecond = (this.lastTime - this.startTime)/1000.0;
        // The average includes connection setup time and any failed attempts, since elapsed time
        // runs from startTime.
        this.averageSpeed = (totalBytes*8)/1000000.0/this.elaspedSecond;
        isFinished = true;
    }
}
