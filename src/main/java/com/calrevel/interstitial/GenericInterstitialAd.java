/*
 * Base for interstitial channel ads. It adds show() and narrows the inherited listener to
 * MatrixInterstitialAdListener.
 */
package com.calrevel.interstitial;

import android.content.Context;

import com.calrevel.GenericAd;

public abstract class GenericInterstitialAd extends GenericAd {

    public GenericInterstitialAd(Context context, String adUnitId, MatrixInterstitialAdListener listener) {
        // The shorter constructor treats the ad as enabled.
        this(context, adUnitId, true, listener);
    }

    public GenericInterstitialAd(Context context, String adUnitId, boolean enabled, MatrixInterstitialAdListener listener) {
        super(context, adUnitId, enabled, listener);
    }

    public MatrixInterstitialAdListener getListener() {
        // Both constructors take a MatrixInterstitialAdListener, which is the type this cast
        // expects.
        return (MatrixInterstitialAdListener) listener;
    }

    public abstract void show();
}
