/*
 * Holds one channel's unit id and enabled flag, copied from a Builder. The builder's setters
 * return the subclass builder type, so chained calls keep access to subclass methods.
 */
package com.calrevel.options;

/**
 * Options of one channel for one ad: its unit id and whether the channel may be used.
 */
public class GenericOptions<B extends GenericOptions.Builder> {

    private final String adUnitId;

    private final boolean enabled;

    public GenericOptions(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.enabled = builder.enabled;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static abstract class Builder<O extends GenericOptions, B extends Builder<O, B>> {

        private String adUnitId;

        /**
         * A channel is enabled unless setEnabled(false) is called.
         */
        private boolean enabled = true;

        public B setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            // This unchecked cast is correct only when B is the concrete builder's own type.
            return (B) this;
        }

        public B setEnabled(boolean enabled) {
            this.enabled = enabled;
            return (B) this;
        }

        public abstract O build();
    }
}
