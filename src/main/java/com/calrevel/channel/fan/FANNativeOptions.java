/*
 * Holds the generic options plus a flag that chooses between a media-view ad and a banner-style
 * ad. The Builder defaults the flag to true, and build() passes the Builder to the constructor,
 * which copies it.
 */
package com.calrevel.channel.fan;

import com.calrevel.options.GenericOptions;

/**
 * Options for FANNativeCalreVel. With a media view (the default) a NativeAd is requested, else a
 * NativeBannerAd.
 */
public class FANNativeOptions extends GenericOptions<FANNativeOptions.Builder> {

    private boolean hasMediaView;

    public FANNativeOptions(FANNativeOptions.Builder builder) {
        super(builder);
        this.hasMediaView = builder.hasMediaView;
    }

    public boolean isHasMediaView() {
        return hasMediaView;
    }

    public static class Builder extends GenericOptions.Builder<FANNativeOptions, FANNativeOptions.Builder> {

        /**
         * Defaults to true, so a builder that never calls setHasMediaView selects the media-view
         * format.
         */
        private boolean hasMediaView = true;

        public FANNativeOptions.Builder setHasMediaView(boolean hasMediaView) {
            this.hasMediaView = hasMediaView;
            return this;
        }

        @Override
        public FANNativeOptions build() {
            return new FANNativeOptions(this);
        }
    }
}
