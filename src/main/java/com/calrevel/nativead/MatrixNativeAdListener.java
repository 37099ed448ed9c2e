package com.calrevel.nativead;

import com.calrevel.GenericAd;
import com.calrevel.options.GenericAdListener;

/**
 * onAdLoaded / onAdFailedToLoad take a GenericAd, which is a GenericNativeAd or, for the matrix
 * ad's own final failure, null.
 */
public interface MatrixNativeAdListener extends GenericAdListener<GenericAd> {

    void onAdImpression(GenericNativeAd ad);

    void onAdClicked(GenericNativeAd ad);
}
