/*
 * Options that hold only the generic settings. The nested Builder adds nothing, and build() passes
 * the Builder to the constructor.
 */
package com.calrevel.channel.cp;

import com.calrevel.options.GenericOptions;

/**
 * Options for CpNativeCalreVel: the generic ones only.
 */
public class CpNativeOptions extends GenericOptions<CpNativeOptions.Builder> {

    public CpNativeOptions(CpNativeOptions.Builder builder) {
        super(builder);
    }

    public static class Builder extends GenericOptions.Builder<CpNativeOptions, CpNativeOptions.Builder> {

        @Override
        public CpNativeOptions build() {
            return new CpNativeOptions(this);
        }
    }
}
