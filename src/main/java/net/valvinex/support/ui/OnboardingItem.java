/*
 * Holds the text, resource ids, icon and optional text styling for one onboarding page, and
 * round-trips all of them through a Bundle. toBundle writes eight entries and restoreFromBundle
 * reads the same keys back, so the two must be changed together. The package-private getters and
 * isSplash let the pager adapter choose between a timed splash page and a plain one.
 */
package net.valvinex.support.ui;

import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class OnboardingItem {

    private String title;
    private String description;
    /**
     * Both resource ids stay 0 unless restoreFromBundle sets them; no constructor here assigns
     * them.
     */
    private int titleRes;
    private int descriptionRes;
    private int icon;
    /**
     * Stored under the bundle key "is_first", not under a key named after the field.
     */
    private boolean isSplash;
    /**
     * Either config may stay null; both go through putParcelable, so TextConfig must be
     * Parcelable.
     */
    private TextConfig titleConfig, descConfig;

    /**
     * Uses empty strings rather than null, so toBundle and toString get no null text from this
     * constructor.
     */
    public OnboardingItem() {
        this.title = "";
        this.description = "";
        this.isSplash = false;
    }

    /**
     * Leaves isSplash false and both text configs null.
     */
    public OnboardingItem(final String title, final String description, @DrawableRes final int icon) {
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public OnboardingItem(final String title,
                          final String description,
                          @DrawableRes final int icon,
                          TextConfig titleConfig,
                          TextConfig descConfig) {
        this(title, description, icon);
        this.titleConfig = titleConfig;
        this.descConfig = descConfig;
    }

    /**
     * Package-private, and the only constructor that can mark an item as a splash page.
     */
    OnboardingItem(String title, String description, int icon, boolean isSplash) {
        this(title, description, icon);
        this.isSplash = isSplash;
    }

    String getTitle() {
        return title;
    }

    public OnboardingItem withTitleConfig(TextConfig titleConfig) {
        this.titleConfig = titleConfig;
        return this;
    }

    /**
     * Overwrites every field from a bundle made by toBundle. Absent keys give "" for text, false
     * for the flag, 0 for ints and null for configs; for example, an empty Bundle yields a
     * non-splash item with title "" and icon 0.
     */
    void restoreFromBundle(final Bundle bundle) {
        isSplash = bundle.getBoolean("is_first", false);
        title = bundle.getString("title", "");
        description = bundle.getString("description", "");
        titleRes = bundle.getInt("title_res");
        descriptionRes = bundle.getInt("description_res");
        icon = bundle.getInt("icon");
        titleConfig = bundle.getParcelable("title_config");
        descConfig = bundle.getParcelable("desc_config");
    }

    String getDescription() {
        return description;
    }

    public OnboardingItem withDescConfig(TextConfig descConfig) {
        this.descConfig = descConfig;
        return this;
    }

    int getTitleRes() {
        return titleRes;
    }

    int getDescriptionRes() {
        return descriptionRes;
    }

    int getIcon() {
        return icon;
    }

    TextConfig getTitleConfig() {
        return titleConfig;
    }

    TextConfig getDescConfig() {
        return descConfig;
    }

    boolean isSplash() {
        return isSplash;
    }

    /**
     * Builds a fresh Bundle on each call, and its keys must match those read in restoreFromBundle.
     */
    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_first", isSplash);
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putInt("title_res", titleRes);
        bundle.putInt("description_res", descriptionRes);
        bundle.putInt("icon", icon);
        bundle.putParcelable("title_config", titleConfig);
        bundle.putParcelable("desc_config", descConfig);
        return bundle;
    }

    @NonNull
    @Override
    public String toString() {
        return "OnboardingItem{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", titleRes=" + titleRes +
                ", descriptionRes=" + descriptionRes +
                ", icon=" + icon +
                ", isSplash=" + isSplash +
                ", titleConfig=" + titleConfig +
                ", descConfig=" + descConfig +
                '}';
    }
}
