package com.calrevel.interstitial;

import com.calrevel.GenericAd;
import com.calrevel.options.GenericAdListener;

/**
 * onAdLoaded / onAdFailedToLoad take a GenericAd, which is a GenericInterstitialAd or, for the
 * matrix ad's own final failure, null.
 */
public interface MatrixInterstitialAdListener extends GenericAdListener<GenericAd> {

    void onAdImpression(GenericInterstitialAd ad);

    void onAdClicked(GenericInterstitialAd ad);

    void onAdDismissed(GenericInterstitialAd ad);
}
