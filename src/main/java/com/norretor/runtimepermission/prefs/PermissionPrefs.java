package com.norretor.runtimepermission.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionPrefs {

    /**
     * Shared by every static method below. It is assigned only through init and then kept for the
     * life of the process.
     */
    private static SharedPreferences prefs;

    /**
     * Only the first context is used. Later calls keep the existing private "runtime_permission"
     * file.
     */
    private static void ensurePrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("runtime_permission", Context.MODE_PRIVATE);
        }
    }

    /**
     * Save a string value
     * */
    public static void saveString(String key, String value) {
        // init must run before any save or get. Until then prefs is null and these methods throw
        // NullPointerException.
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Get a string from {@link SharedPreferences}
     * @return the value of the key in {@link SharedPreferences}, the {@code defaultValue} if the key does not exist
     * */
    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Save a boolean value
     * */
    public static void saveBoolean(String key, Boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Get a boolean from {@link SharedPreferences}
     * @return the value of the key in {@link SharedPreferences}, the {@code defaultValue} if the key does not exist
     * */
    public static boolean getBoolean(String key, Boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static void init(Context context) {
        ensurePrefs(context);
    }
}
