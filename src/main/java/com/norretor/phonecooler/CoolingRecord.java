package com.norretor.phonecooler;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cooler's stored state: when the phone was last cooled, how long it then counts as recently
 * cooled, and the temperature unit the screens show.
 */
public class CoolingRecord {

    private static final String PREFS_NAME = "pcl_cooling_record";
    private static final String KEY_LAST_COOL_TIME = "last_cool_time";
    private static final String KEY_INTERVAL = "interval";
    private static final String KEY_CELSIUS = "celsius";
    /** Used until setInterval is called: 20 minutes. */
    private static final long DEFAULT_INTERVAL = 20 * 60 * 1000L;

    private final SharedPreferences prefs;

    public CoolingRecord(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True while less than the interval has passed since the last recorded cooling.
     */
    public boolean isRecentlyCooled() {
        long last = getLastCoolDownTime();
        return last != 0 && System.currentTimeMillis() - last < prefs.getLong(KEY_INTERVAL, DEFAULT_INTERVAL);
    }

    public void recordCooling(long time) {
        prefs.edit().putLong(KEY_LAST_COOL_TIME, time).apply();
    }

    public long getLastCoolDownTime() {
        return prefs.getLong(KEY_LAST_COOL_TIME, 0);
    }

    public void setInterval(long interval) {
        prefs.edit().putLong(KEY_INTERVAL, interval).apply();
    }

    public boolean isCelsius() {
        return prefs.getBoolean(KEY_CELSIUS, true);
    }

    public void setCelsius(boolean celsius) {
        prefs.edit().putBoolean(KEY_CELSIUS, celsius).apply();
    }
}
