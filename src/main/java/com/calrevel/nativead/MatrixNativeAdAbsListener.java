/*
 * Adapts the generic listener to typed native callbacks: the GenericAd overrides cast to
 * GenericNativeAd and forward to overloads that do nothing, so a subclass overrides only what it
 * needs.
 */
package com.calrevel.nativead;

import com.calrevel.Channel;
import com.calrevel.GenericAd;

/**
 * Empty listener whose load callbacks arrive typed.
 */
public abstract class MatrixNativeAdAbsListener implements MatrixNativeAdListener {

    @Override
    public void onAdLoaded(GenericAd ad) {
        onAdLoaded((GenericNativeAd) ad);
    }

    @Override
    public void onAdFailedToLoad(GenericAd ad, Channel channel, String cause, int code) {
        // The cast passes a null ad through unchanged, so the matrix ad's final failure arrives at
        // the typed overload with ad null.
        onAdFailedToLoad((GenericNativeAd) ad, channel, cause, code);
    }

    public void onAdLoaded(GenericNativeAd ad) {
    }

    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String cause, int code) {
    }

    @Override
    public void onAdImpression(GenericNativeAd ad) {
    }

    @Override
    public void onAdClicked(GenericNativeAd ad) {
    }
}
