/*
 * Carries the values of one config request. The app id, api key, version name and version code are
 * fixed at construction, and the language may be set afterwards.
 */
package com.mivonia.app;

/**
 * The values a config request is made of.
 */
class DeviceInfo {
    private final String appId;
    private final String apiKey;
    private final String appVersion;
    /**
     * Null when AsConfig could not read the package info; the version name is null in that case
     * too.
     */
    private final Integer versionCode;
    /**
     * Null until setLanguage is called.
     */
    private String language;
    private Long timestamp;

    DeviceInfo(String appId, String apiKey, String appVersion, Integer versionCode) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.appVersion = appVersion;
        this.versionCode = versionCode;
    }

    String getAppId() {
        return appId;
    }

    String getApiKey() {
        return apiKey;
    }

    String getAppVersion() {
        return appVersion;
    }

    Integer getVersionCode() {
        return versionCode;
    }

    String getLanguage() {
        return language;
    }

    void setLanguage(String language) {
        this.language = language;
    }

    Long getTimestamp() {
        return timestamp;
    }
}
