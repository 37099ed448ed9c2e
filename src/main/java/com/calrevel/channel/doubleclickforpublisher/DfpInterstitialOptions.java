/*
 * Holds the generic options plus a list of test device IDs. The nested Builder gathers the values,
 * and build() passes the Builder to the constructor, which copies the references.
 */
package com.calrevel.channel.doubleclickforpublisher;

import com.calrevel.options.GenericOptions;

import java.util.Collections;
import java.util.List;

/**
 * Options for DfpInterstitialCalreVel.
 */
public class DfpInterstitialOptions extends GenericOptions {

    /**
     * Starts as the builder's empty list and is null only if setDeviceList was given null.
     */
    private List<String> deviceList;

    public DfpInterstitialOptions(DfpInterstitialOptions.Builder builder) {
        super(builder);
        this.deviceList = builder.deviceList;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public static class Builder extends GenericOptions.Builder<DfpInterstitialOptions, DfpInterstitialOptions.Builder> {

        private List<String> deviceList;

        public Builder() {
            this.deviceList = Collections.emptyList();
        }

        @Override
        public DfpInterstitialOptions build() {
            return new DfpInterstitialOptions(this);
        }

        public Builder setDeviceList(List<String> deviceList) {
            // Stored as passed, not copied, so later changes the caller makes to the list show up
            // in the options.
            this.deviceList = deviceList;
            return this;
        }
    }
}
