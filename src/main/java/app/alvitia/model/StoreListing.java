/*
 * Gson model of one store listing, filled from JSON through the SerializedName keys and read only
 * through its getters.
 */
package app.alvitia.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One store listing of a promoted app (CampaignAd.storeListing, keyed by language, e.g. "default").
 */
public class StoreListing {

    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "description")
    private String description;
    @SerializedName(value = "callToAction")
    private String callToAction;
    @SerializedName(value = "screenshots")
    private List<String> screenshots;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /**
     * Null when the JSON has no screenshots key, since Gson leaves absent fields unset, so callers
     * check before iterating.
     */
    public List<String> getScreenshots() {
        return screenshots;
    }
}
