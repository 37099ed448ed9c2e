/*
 * Options that hold only the generic settings. The nested Builder adds no fields, and build()
 * passes the Builder to the constructor.
 */
package com.calrevel.channel.fan;

import com.calrevel.options.GenericOptions;

/**
 * Options for FANInterstitialCalreVel: the generic ones only.
 */
public class FANInterstitialOptions extends GenericOptions<FANInterstitialOptions.Builder> {

    public FANInterstitialOptions(FANInterstitialOptions.Builder builder) {
        super(builder);
    }

    public static class Builder extends GenericOptions.Builder<FANInterstitialOptions, FANInterstitialOptions.Builder> {

        @Override
        public FANInterstitialOptions build() {
            return new FANInterstitialOptions(this);
        }
    }
}
