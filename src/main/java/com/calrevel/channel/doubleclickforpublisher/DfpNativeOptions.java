/*
 * Holds the test-device list, the advanced flag and the ad size for DfpNativeCalreVel, alongside
 * the shared GenericOptions settings. The Builder collects the values, and build() passes the
 * builder to the constructor, which copies them into fields read through getters.
 */
package com.calrevel.channel.doubleclickforpublisher;

import com.calrevel.options.GenericOptions;
import com.google.android.gms.ads.AdSize;

import java.util.Collections;
import java.util.List;

/**
 * Options for DfpNativeCalreVel. The advanced flag selects the AdLoader path, and adSize is used
 * only by the PublisherAdView path.
 */
public class DfpNativeOptions extends GenericOptions {

    private AdSize adSize;

    private boolean advanced;

    private List<String> deviceList;

    public DfpNativeOptions(DfpNativeOptions.Builder builder) {
        super(builder);
        // The list reference is stored exactly as the builder held it.
        this.deviceList = builder.deviceList;
        this.advanced = builder.isAdvanced;
        this.adSize = builder.adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public boolean isAdvanced() {
        return advanced;
    }

    public static class Builder extends GenericOptions.Builder<DfpNativeOptions, DfpNativeOptions.Builder> {

        private List<String> deviceList;

        public boolean isAdvanced;

        private AdSize adSize;

        /**
         * Defaults are no test devices, advanced mode on and a fluid ad size. A caller who sets
         * only the shared options therefore gets the AdLoader path.
         */
        public Builder() {
            this.deviceList = Collections.emptyList();
            isAdvanced = true;
            adSize = AdSize.FLUID;
        }

        @Override
        public DfpNativeOptions build() {
            return new DfpNativeOptions(this);
        }

        public Builder setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder setAdvanced(boolean advanced) {
            isAdvanced = advanced;
            return this;
        }

        /**
         * A null list is stored as is; DfpNativeCalreVel checks for null before adding devices.
         */
        public Builder setDeviceList(List<String> deviceList) {
            this.deviceList = deviceList;
            return this;
        }
    }
}
