/*
 * Process-wide logger that writes the ad layer's events at info level and throwables at error
 * level with their stack trace, all under one tag.
 */
package com.calrevel;

import android.content.Context;
import android.util.Log;

/**
 * Logs the ad layer's events and the exceptions it swallows.
 */
public class CalreVelLogger {

    private static final String TAG = "CalreVel";

    private static volatile CalreVelLogger instance;

    private CalreVelLogger() {
    }

    /**
     * Double-checked locking on the volatile field builds a single instance; the context is not
     * used.
     */
    public static CalreVelLogger getInstance(Context context) {
        if (instance == null) {
            synchronized (CalreVelLogger.class) {
                if (instance == null) instance = new CalreVelLogger();
            }
        }
        return instance;
    }

    public void log(String event) {
        Log.i(TAG, event);
    }

    public void log(String event, String message) {
        Log.i(TAG, event + ": " + message);
    }

    public void log(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
