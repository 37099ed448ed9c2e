/*
 * Options that hold only the generic settings. The nested Builder adds no fields, and build()
 * passes the Builder to the constructor.
 */
package com.calrevel.channel.cp;

import com.calrevel.options.GenericOptions;

/**
 * Options for CpInterstitialCalreVel: the generic ones only.
 */
public class CpInterstitialOptions extends GenericOptions<CpInterstitialOptions.Builder> {

    public CpInterstitialOptions(CpInterstitialOptions.Builder builder) {
        super(builder);
    }

    public static class Builder extends GenericOptions.Builder<CpInterstitialOptions, CpInterstitialOptions.Builder> {

        @Override
        public CpInterstitialOptions build() {
            return new CpInterstitialOptions(this);
        }
    }
}
