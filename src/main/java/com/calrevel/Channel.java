package com.calrevel;

/**
 * One constant per ad network. The name is the one used in remote config keys and in the
 * priority string ("dfp,fan,gad,cp"); the adapter classes are loaded by name from the channel's
 * package, so a channel whose module is missing is skipped.
 */
public enum Channel {

    DFP("dfp", "com.calrevel.channel.doubleclickforpublisher.Dfp"),
    FAN("fan", "com.calrevel.channel.fan.FAN"),
    GAD("gad", "com.calrevel.channel.admob.AdMob"),
    CP("cp", "com.calrevel.channel.cp.Cp");

    private final String name;

    private final String classPrefix;

    Channel(String name, String classPrefix) {
        this.name = name;
        this.classPrefix = classPrefix;
    }

    public String getName() {
        return name;
    }

    public String getNativeClassName() {
        return classPrefix + "NativeCalreVel";
    }

    public String getNativeOptionsClassName() {
        return classPrefix + "NativeOptions";
    }

    public String getNativeMapperClassName() {
        return classPrefix + "NativeAdMapper";
    }

    public String getInterstitialClassName() {
        return classPrefix + "InterstitialCalreVel";
    }

    public String getInterstitialOptionsClassName() {
        return classPrefix + "InterstitialOptions";
    }

    public String getBannerClassName() {
        return classPrefix + "BannerCalreVel";
    }

    public String getBannerOptionsClassName() {
        return classPrefix + "BannerOptions";
    }

    public String getAppwallClassName() {
        return classPrefix + "AppwallCalreVel";
    }

    public String getAppwallOptionClassName() {
        return classPrefix + "AppwallOptions";
    }

    /**
     * Null for a name no channel has; case and surrounding blanks are ignored.
     */
    public static Channel fromName(String name) {
        if (name == null) return null;
        String n = name.trim().toLowerCase();
        for (Channel channel : values()) {
            if (channel.name.equals(n)) return channel;
        }
        return null;
    }
}
