package com.calrevel.options;

/**
 * Which channel SDKs CalreVel starts. The cross-promotion SDK takes an app.alvitia.ImageLoader,
 * kept as Object so this class does not need that SDK.
 */
public class CalreVelOptions {

    public final boolean isInitGad;

    public final String gadAppId;

    public final boolean isInitFAN;

    public final boolean isInitCp;

    public final Object imageLoader;

    private CalreVelOptions(Builder builder) {
        this.isInitGad = builder.isInitGad;
        this.gadAppId = builder.gadAppId;
        this.isInitFAN = builder.isInitFAN;
        this.isInitCp = builder.isInitCp;
        this.imageLoader = builder.imageLoader;
    }

    public static class Builder {

        private boolean isInitGad;
        private String gadAppId;
        private boolean isInitFAN;
        private boolean isInitCp;
        private Object imageLoader;

        public Builder withAdMob(String appId) {
            this.isInitGad = true;
            this.gadAppId = appId;
            return this;
        }

        public CalreVelOptions build() {
            return new CalreVelOptions(this);
        }
    }
}
