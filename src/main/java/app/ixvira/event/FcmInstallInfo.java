/*
 * Gson model for an installation event: the base device fields plus installation ID, local install
 * time and FCM token details.
 */
package app.ixvira.event;

import com.google.gson.annotations.SerializedName;

final class FcmInstallInfo extends DeviceInfoBase {
    @SerializedName(value = "installationId")
    private String installationId;

    @SerializedName(value = "localInstallTime")
    private Long localInstallTime;

    /**
     * The token fields start as empty strings, not null, so Gson writes them as "" even when no
     * token was set.
     */
    @SerializedName(value = "fcmToken")
    private String fcmToken = "";

    @SerializedName(value = "fcmId")
    private String fcmId = "";

    @SerializedName(value = "fcmInstanceId")
    private String fcmInstanceId = "";

    /**
     * -1 marks a token creation time that was never set. localInstallTime, by contrast, is null
     * until set and so is left out by default.
     */
    @SerializedName(value = "tokenCreated")
    private Long tokenCreated = -1L;

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public Long getLocalInstallTime() {
        return localInstallTime;
    }

    public void setLocalInstallTime(Long localInstallTime) {
        this.localInstallTime = localInstallTime;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getFcmId() {
        return fcmId;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public String getFcmInstanceId() {
        return fcmInstanceId;
    }

    public void setFcmInstanceId(String fcmInstanceId) {
        this.fcmInstanceId = fcmInstanceId;
    }

    public Long getTokenCreated() {
        return tokenCreated;
    }

    public void setTokenCreated(Long tokenCreated) {
        this.tokenCreated = tokenCreated;
    }
}
