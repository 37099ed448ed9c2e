// Stand-in for Google Mobile Ads, pre-20 API (com.google.android.gms.ads.InterstitialAd): behaves as the
// PublisherInterstitialAd stand-in (a non-empty ad unit id loads, an empty one answers ERROR_CODE_NO_FILL;
// show() calls onAdOpened, onAdImpression and onAdClosed on the main thread).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public final class InterstitialAd {
    private final PublisherInterstitialAd ad;

    public InterstitialAd(Context context) {
        ad = new PublisherInterstitialAd(context);
    }

    public void setAdUnitId(String adUnitId) {
        ad.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        ad.setAdListener(adListener);
    }

    public void loadAd(AdRequest request) {
        ad.loadAd(null);
    }

    public boolean isLoaded() {
        return ad.isLoaded();
    }

    public void show() {
        ad.show();
    }
}
