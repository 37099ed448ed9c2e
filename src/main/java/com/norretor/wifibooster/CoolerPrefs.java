/*
 * Stores a cooldown start time and a timeout in the private "wifi_pref" preferences, and reports
 * whether the current time is still within the timeout of that start.
 */
package com.norretor.wifibooster;

import android.content.Context;
import android.content.SharedPreferences;

public class CoolerPrefs {
    private SharedPreferences prefs;

    public CoolerPrefs(Context context) {
        prefs = context.getSharedPreferences("wifi_pref", Context.MODE_PRIVATE);
    }

    private long getLastCooldownTime() {
        return prefs.getLong("cooler_cooldown_last_time", 0);
    }

    public void setLastCooldownTime(long time) {
        prefs.edit().putLong("cooler_cooldown_last_time", time).apply();
    }

    public boolean isCoolingDown() {
        // With no start time stored, the start is 0. Without a stored timeout the limit is 1800000
        // ms, 30 minutes.
        return (System.currentTimeMillis() - getLastCooldownTime()) <= prefs.getLong("cooler_time_out", 1800000);
    }

    public void setCoolerTimeOut(long time) {
        prefs.edit().putLong("cooler_time_out", time).apply();
    }
}
