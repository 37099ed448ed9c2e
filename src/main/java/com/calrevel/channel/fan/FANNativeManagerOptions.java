/*
 * Holds the generic options plus the number of native ads to request together. The Builder
 * defaults the number to 1, and build() passes the Builder to the constructor, which copies the
 * value.
 */
package com.calrevel.channel.fan;

import com.calrevel.options.GenericOptions;

/**
 * Options for FANNativeManagerCalreVel: how many native ads to request at once.
 */
public class FANNativeManagerOptions extends GenericOptions<FANNativeManagerOptions.Builder> {

    private int adNum;

    public FANNativeManagerOptions(FANNativeManagerOptions.Builder builder) {
        super(builder);
        this.adNum = builder.adNum;
    }

    public int getAdNum() {
        return adNum;
    }

    public static class Builder extends GenericOptions.Builder<FANNativeManagerOptions, FANNativeManagerOptions.Builder> {

        /**
         * Defaults to 1 and is stored without a range check, so zero or negative values reach the
         * options as given.
         */
        private int adNum = 1;

        public FANNativeManagerOptions.Builder setAdNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        @Override
        public FANNativeManagerOptions build() {
            return new FANNativeManagerOptions(this);
        }
    }
}
