/*
 * Snapshot of the installed app that is sent with an update check: package id, version code and
 * name, language and creation time. toString turns every field, timestamp included, into JSON with
 * Gson.
 */
package net.valvinex.common.latestrelease;

import com.google.gson.Gson;

import java.util.Locale;

public class AppInfo {
    private String appId = "";
    private String versionName = "";
    private String language = Locale.getDefault().getLanguage();
    private long versionCode = 0L;
    /**
     * Set when the object is created, whichever constructor is used.
     */
    private long timestamp = System.currentTimeMillis();

    public AppInfo() {
    }

    public AppInfo(String appId, long versionCode, String versionName, String language) {
        this.appId = appId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.language = language;
    }

    public String getAppId() {
        return appId;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getLanguage2() {
        return language;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
