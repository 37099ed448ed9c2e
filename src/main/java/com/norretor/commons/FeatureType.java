package com.norretor.commons;

/**
 * Values of the "flag" extra: the feature whose flow opened the next screen.
 */
public final class FeatureType {

    public static final int PHONE_COOLER = 1;
    public static final int WIFI_BOOSTER = 2;

    private FeatureType() {
    }
}
