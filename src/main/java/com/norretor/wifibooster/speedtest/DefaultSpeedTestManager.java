/*
 * Finds the nearest speed-test server and measures download speed, posting results to a
 * SpeedTestCallback through a Handler created in startSearch. startSearch starts a ServerFinder,
 * then a worker thread polls it until done and stores the address of the server closest to the
 * finder's coordinates. startDownloadTest needs that address and that Handler, so it only works
 * after a search has finished. It derives a base URL, runs a DownloadSpeedTask, posts meter
 * progress while the task runs, then posts the average.
 */
package com.norretor.wifibooster.speedtest;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import com.norretor.commons.utils.NetworkUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class DefaultSpeedTestManager implements SpeedTestManager {

    /**
     * Meter level of the latest sample; lastSpeedLevel keeps the previous one so the view can move
     * from old to new.
     */
    private int speedLevel = 0;
    private int lastSpeedLevel = 0;
    private ServerFinder serverFinder = null;
    private DecimalFormat speedFormat = new DecimalFormat("#.##");
    private String serverAddress;
    private List<String> serverInfo;
    /**
     * Values read from index 5 of a server's location list that the nearest-server search skips;
     * startSearch resets it to empty.
     */
    private HashSet<String> excludedServers;
    private Handler handler;

    @Override
    public void stop() {
        // With no finder started yet, interrupt on null throws, and the catch only prints it.
        try {
            serverFinder.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startSearch(final Context context, final SpeedTestCallback callback) {
        // An existing finder is reused rather than restarted, so a second search reads its earlier
        // results.
        if (serverFinder == null) {
            serverFinder = new ServerFinder(context);
            serverFinder.start();
        }
        excludedServers = new HashSet<>();
        // The no-argument Handler binds to the calling thread's Looper, so startSearch must run on
        // a thread that has one, such as the main thread.
        handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    awaitServer(callback);
                    selectNearestServer(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void startDownloadTest(final Context context, final SpeedTestCallback callback) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<Double> allSpeeds = new ArrayList<>();
                            Boolean calTask = false, isFinished = false;
                            // Without a server chosen by a finished search, the test silently does
                            // nothing.
                            if (serverAddress == null) return;
                            String[] tmp = serverAddress.split("/");
                            String endFilename = tmp[tmp.length - 1];
                            String ServerAddress = serverAddress.replace(endFilename, "");
                            final DownloadSpeedTask task = new DownloadSpeedTask(ServerAddress);
                            // Polls the task in a tight loop while connected; each pass before
                            // completion posts one progress update.
                            while (NetworkUtils.isConnected(context)) {
                                if (!calTask) {
                                    task.start();
                                    calTask = true;
                                }
                                // isFinished is set only after this check, so the pass that sees
                                // the task done still posts progress, and the following pass posts
                                // the final result and breaks.
                                if (isFinished) {
                                    // An average of 0 is reported through onError.
                                    if (task.getAverageSpeed() == 0) {
                                        System.out.println("Download error...");
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onError("Download error...");
                                            }
                                        }, 100);
                                    } else {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    double speed = task.getAverageSpeed();
                                                    callback.onSpeedResult(speed, speedFormat.format(speed) + "");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 100);
                                    }
                                } else {
                                    final double currSpeed = task.getCurrentSpeed();
                                    allSpeeds.add(currSpeed);
                                    speedLevel = speedToLevel(currSpeed);
                                    // Copied into finals because the posted Runnable runs later,
                                    // when the fields may already hold newer levels.
                                    final int prevLevel = lastSpeedLevel;
                                    final int currLevel = speedLevel;
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                callback.onProgress(
                                                        prevLevel,
                                                        currLevel,
                                                        toPercent(currLevel),
                                                        speedFormat.format(currSpeed) + ""
                                                );
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 100);
                                    lastSpeedLevel = speedLevel;
                                }
                                if (isFinished) {
                                    break;
                                }
                                if (task.isFinished()) {
                                    isFinished = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ).start();
    }

    private void awaitServer(final SpeedTestCallback callback) {
        // 600 polls of 100 ms each give a limit of about 60 seconds.
        int max = 10 * 60;
        while (!serverFinder.isDone()) {
            max--;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (max <= 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError("Find server timeout!");
                        Log.e(DefaultSpeedTestManager.class.getSimpleName(), "Find server timeout!");
                    }
                }, 100);
                // With the finder stopped and cleared, selectNearestServer returns at once and the
                // next startSearch starts a fresh finder.
                stop();
                serverFinder = null;
                break;
            }
        }
    }

    private void selectNearestServer(final SpeedTestCallback callback) {
        // Null after a timeout, so no server is chosen and no onServerFound is posted.
        if (serverFinder == null) return;

        Map<Integer, String> servers = serverFinder.getServers();
        Map<Integer, List<String>> serverLoc = serverFinder.getServerLocations();
        double searchLat = serverFinder.getLatitude();
        double searchLon = serverFinder.getLongitude();

        int bestServer = 0;
        // Any server closer than this starting distance, in metres as returned by distanceTo,
        // replaces the current best.
        double distance = 19349458;
        for (int idx : servers.keySet()) {
            // In each server's location list, indexes 0 and 1 are parsed as latitude and
            // longitude, index 4 is passed to onServerFound, and index 5 is matched against the
            // exclusions.
            if (excludedServers.contains(serverLoc.get(idx).get(5))) {
                continue;
            }
            Location lctmp1 = new Location("Source");
            lctmp1.setLatitude(searchLat);
            lctmp1.setLongitude(searchLon);

            List<String> tempinfo = serverLoc.get(idx);
            Location lctmp2 = new Location("Dest");
            lctmp2.setLatitude(Double.parseDouble(tempinfo.get(0)));
            lctmp2.setLongitude(Double.parseDouble(tempinfo.get(1)));

            double tempdist = lctmp1.distanceTo(lctmp2);

            if (distance > tempdist) {
                distance = tempdist;
                bestServer = idx;
            }
        }
        // If no server passed the filter or beat the starting distance, bestServer stays 0 and
        // whatever key 0 maps to is used.
        serverAddress = servers.get(bestServer);
        serverInfo = serverLoc.get(bestServer);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                try {
                    // A failure here, such as serverInfo being null or too short, is turned into
                    // onError with the exception message.
                    callback.onServerFound(serverInfo.get(4));
                } catch (Exception e) {
                    callback.onError(e.getMessage());
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    private double toPercent(double x) {
        // Converts a level on the 0..180 scale to percent: level 90 gives 50.
        return x / 180 * 100;
    }

    // Maps a speed in Mbit/s onto the 0..180 meter scale, piecewise linear
    private int speedToLevel(double x) {
        // Example: 20 Mbit/s falls in the 10..30 band, 67.21 + 46.08 * 10 / 20 = 90.25, truncated
        // to 90, which toPercent turns into 50.
        if (x < 1)
            return (int) (21.63 * x);
        else if (x < 5)
            return (int) (21.63 + (22.52 * (x - 1)) / 4);
        else if (x < 10)
            return (int) (44.15 + (23.06 * (x - 5)) / 5);
        else if (x < 30)
            return (int) (67.21 + (46.08 * (x - 10)) / 20);
        else if (x < 50)
            return (int) (113.28999999999999 + (22.58 * (x - 30)) / 20);
        else if (x < 100)
            return (int) (135.87 + (44.12 * (x - 50)) / 50);
        else return 180;
    }
}
