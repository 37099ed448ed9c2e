/*
 * Data model for one campaign ad, filled by Gson from the JSON keys named in the annotations and
 * read by the interstitial and native ad code to show content and build store links. trackingParam
 * and referrer carry no annotation and are set through setters after loading.
 */
package app.alvitia.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CampaignAd {

    @SerializedName(value = "id")
    private String adId;
    @SerializedName(value = "campaignId")
    private String campaignId;
    @SerializedName(value = "storeListing")
    private Map<String, StoreListing> storeListing;

    @SerializedName(value = "icon")
    private String icon;
    @SerializedName(value = "banner")
    private String banner;
    @SerializedName(value = "interaction")
    private String interaction;
    @SerializedName(value = "rating")
    private float rating;
    @SerializedName(value = "interStyle")
    private int interStyle;
    @SerializedName(value = "interTheme")
    private int interTheme;
    private String trackingParam;
    private String referrer;

    public CampaignAd setTrackingParam(String param) {
        this.trackingParam = param;
        return this;
    }

    public String getAdId() {
        return adId;
    }

    public String getCampaignId() {
        // Null becomes an empty string, so the tracking link never contains the text null.
        return campaignId == null ? "" : campaignId;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }


    /**
     * Keyed by listing name; the interstitial reads only the "default" entry. It is null when the
     * JSON lacks the key.
     */
    public Map<String, StoreListing> getStoreListing() {
        return storeListing;
    }

    public String getIcon() {
        return icon;
    }

    public String getBanner() {
        return banner;
    }

    public String getInteraction() {
        return interaction;
    }

    public float getRating() {
        return rating;
    }

    public int getInterStyle() {
        return interStyle;
    }

    public int getInterTheme() {
        return interTheme;
    }

    public String getReferrer() {
        return referrer;
    }
}
