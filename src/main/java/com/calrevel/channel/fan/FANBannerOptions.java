/*
 * Options for FANBannerCalreVel that add nothing beyond the shared GenericOptions fields; its
 * Builder only supplies build(), which passes itself to the constructor.
 */
package com.calrevel.channel.fan;

import com.calrevel.options.GenericOptions;

public class FANBannerOptions extends GenericOptions<FANBannerOptions.Builder> {

    public FANBannerOptions(FANBannerOptions.Builder builder) {
        super(builder);
    }

    public static class Builder extends GenericOptions.Builder<FANBannerOptions, FANBannerOptions.Builder> {

        @Override
        public FANBannerOptions build() {
            return new FANBannerOptions(this);
        }
    }
}
