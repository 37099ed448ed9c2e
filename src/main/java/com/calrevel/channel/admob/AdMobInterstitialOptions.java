/*
 * Holds the generic options plus a list of AdMob test device IDs. The nested Builder gathers the
 * values, and build() hands the Builder to the constructor, which copies the references.
 */
package com.calrevel.channel.admob;

import com.calrevel.options.GenericOptions;

import java.util.Collections;
import java.util.List;

/**
 * Options for AdMobInterstitialCalreVel.
 */
public class AdMobInterstitialOptions extends GenericOptions {

    /**
     * Starts as the builder's empty list and is null only if setDeviceList was given null.
     */
    private List<String> deviceList;

    public AdMobInterstitialOptions(AdMobInterstitialOptions.Builder builder) {
        super(builder);
        this.deviceList = builder.deviceList;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public static class Builder extends GenericOptions.Builder<AdMobInterstitialOptions, AdMobInterstitialOptions.Builder> {

        private List<String> deviceList;

        public Builder() {
            this.deviceList = Collections.emptyList();
        }

        @Override
        public AdMobInterstitialOptions build() {
            return new AdMobInterstitialOptions(this);
        }

        public Builder setDeviceList(List<String> deviceList) {
            // The list is stored as passed, not copied, so later changes the caller makes to it
            // show up in the options.
            this.deviceList = deviceList;
            return this;
        }
    }
}
