/*
 * Bundles an on/off switch, an ad builder and an optional view listener; the speed test presenter
 * reads all three when it loads its native ad, and uses an empty listener when none is set.
 */
package com.norretor.wifibooster;

import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdViewListener;

public class NativeAdConfig {
    private boolean enabled;
    private MatrixNativeAd.Builder adBuilder;
    private MatrixNativeAdViewListener adListener;

    public MatrixNativeAd.Builder getAdBuilder() {
        return adBuilder;
    }

    public MatrixNativeAdViewListener getAdListener() {
        return adListener;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
