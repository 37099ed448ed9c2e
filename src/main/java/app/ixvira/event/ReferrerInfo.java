/*
 * Gson model for an install-referrer event: the base device fields plus installation ID, referrer
 * text and two timestamps.
 */
package app.ixvira.event;

import com.google.gson.annotations.SerializedName;

final class ReferrerInfo extends DeviceInfoBase {
    @SerializedName(value = "installationId")
    private String installationId;

    @SerializedName(value = "referrer")
    private String referrer;

    /**
     * clickTs and beginTs are primitive longs, so unset values are written as 0 instead of being
     * omitted.
     */
    @SerializedName(value = "clickTs")
    private long clickTs;

    @SerializedName(value = "beginTs")
    private long beginTs;


    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public long getClickTs() {
        return clickTs;
    }

    public void setClickTs(long clickTs) {
        this.clickTs = clickTs;
    }

    public long getBeginTs() {
        return beginTs;
    }

    public void setBeginTs(long beginTs) {
        this.beginTs = beginTs;
    }
}
