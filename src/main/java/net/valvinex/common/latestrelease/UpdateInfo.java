/*
 * Update data that Gson reads from the server, with SerializedName keys matching the JSON. Keys
 * missing from the JSON keep the field defaults, and toString turns the object back into JSON.
 */
package net.valvinex.common.latestrelease;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class UpdateInfo {
    @SerializedName("appId")
    private String appId = "";
    @SerializedName("language")
    private String language = "";
    @SerializedName("versionName")
    private String versionName = "";

    @SerializedName("recentChangesHtml")
    private String recentChangesHtml = "";
    @SerializedName("updateUrl")
    private String updateUrl = "";
    /**
     * -1 means the server sent no version. isUpdateAvailable then finds no update for any
     * installed code of 0 or more.
     */
    @SerializedName("version")
    private int version = -1;

    public String getAppId() {
        return appId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getRecentChangesHtml() {
        return recentChangesHtml;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
