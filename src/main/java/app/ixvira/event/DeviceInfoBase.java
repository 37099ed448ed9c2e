/*
 * Gson model of the device and app fields shared by ReferrerInfo, FcmInstallInfo and UserProfile,
 * which extend it with their own fields. Each @SerializedName fixes the JSON key for its field.
 * Boxed fields stay null until set, and Gson by default leaves null fields out when serialising,
 * so unset values are omitted rather than sent as zero.
 */
package app.ixvira.event;

import com.google.gson.annotations.SerializedName;

abstract class DeviceInfoBase {
    /**
     * The keys match the field names, but the annotations keep the JSON stable if a field is
     * renamed.
     */
    @SerializedName(value = "uuid")
    private String uuid;

    @SerializedName(value = "appId")
    private String appId;

    /**
     * versionCode, sdkInt and targetSdk are Integer, not int, so an unset value (null) can be told
     * apart from 0.
     */
    @SerializedName(value = "versionCode")
    private Integer versionCode;

    @SerializedName(value = "androidId")
    private String androidId;

    @SerializedName(value = "sdkInt")
    private Integer sdkInt;

    @SerializedName(value = "targetSdk")
    private Integer targetSdk;

    @SerializedName(value = "versionName")
    private String versionName;

    @SerializedName(value = "installSrc")
    private String installSrc;

    @SerializedName(value = "language")
    private String language;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public Integer getSdkInt() {
        return sdkInt;
    }

    public void setSdkInt(Integer sdkInt) {
        this.sdkInt = sdkInt;
    }

    public Integer getTargetSdk() {
        return targetSdk;
    }

    public void setTargetSdk(Integer targetSdk) {
        this.targetSdk = targetSdk;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getInstallSrc() {
        return installSrc;
    }

    public void setInstallSrc(String installSrc) {
        this.installSrc = installSrc;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
