/*
 * An adapter with empty callbacks. The GenericAd load and failure callbacks cast the ad to
 * GenericInterstitialAd and call typed overloads, so a subclass overrides only the callbacks it
 * needs.
 */
package com.calrevel.interstitial;

import com.calrevel.Channel;
import com.calrevel.GenericAd;

/**
 * Empty listener whose load callbacks arrive typed.
 */
public abstract class MatrixInterstitialAdAbsListener implements MatrixInterstitialAdListener {

    @Override
    public void onAdLoaded(GenericAd ad) {
        // The cast holds for channel ads, and null passes through unchanged.
        onAdLoaded((GenericInterstitialAd) ad);
    }

    @Override
    public void onAdFailedToLoad(GenericAd ad, Channel channel, String cause, int code) {
        // A null ad, which the listener interface allows for the final failure, casts to null
        // without error.
        onAdFailedToLoad((GenericInterstitialAd) ad, channel, cause, code);
    }

    public void onAdLoaded(GenericInterstitialAd ad) {
    }

    public void onAdFailedToLoad(GenericInterstitialAd ad, Channel channel, String cause, int code) {
    }

    @Override
    public void onAdImpression(GenericInterstitialAd ad) {
    }

    @Override
    public void onAdClicked(GenericInterstitialAd ad) {
    }

    @Override
    public void onAdDismissed(GenericInterstitialAd ad) {
    }
}
