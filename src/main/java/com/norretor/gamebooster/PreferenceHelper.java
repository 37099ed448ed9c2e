/*
 * Process-wide wrapper over the private PHONE_CLEANER shared preferences that holds boolean flags
 * the booster screens read; getInstance creates the single instance on its first call.
 */
package com.norretor.gamebooster;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }


    public static PreferenceHelper instance;
    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("PHONE_CLEANER", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setFlag(String key, boolean value) {
        // All writes go through one shared editor; apply updates memory at once and writes to disk
        // later, so a following getFlag already sees the value.
        editor.putBoolean(key, value).apply();
    }

    public boolean getFlag(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
