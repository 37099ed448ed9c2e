// Stand-in for Google Mobile Ads, pre-20 API (com.google.android.gms.ads.formats.UnifiedNativeAd):
// a plain native ad whose headline is the ad unit id it was loaded for.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    private String headline;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public void destroy() {
        headline = null;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
