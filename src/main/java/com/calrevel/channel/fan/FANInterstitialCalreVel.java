/*
 * Wraps an Audience Network InterstitialAd behind GenericInterstitialAd. No SDK object exists
 * until load(). Each load builds a new ad, attaches a listener that forwards clicks, loads,
 * errors, dismissals and impressions to the MatrixInterstitialAdListener, and starts the load.
 * show() displays only an ad the SDK reports as loaded, and destroy() releases the current ad.
 */
package com.calrevel.channel.fan;

import android.content.Context;

import com.calrevel.interstitial.GenericInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAdListener;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

public class FANInterstitialCalreVel extends GenericInterstitialAd {

    /**
     * Null before the first load(); each load replaces it with a new instance.
     */
    private InterstitialAd interstitialAd;

    public FANInterstitialCalreVel(Context context, FANInterstitialOptions options, MatrixInterstitialAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only the SDK ad is released here; the field keeps its reference.
        if (null != interstitialAd) {
            interstitialAd.destroy();
        }
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    public void load() {
        try {
            // Each call destroys and replaces the previous InterstitialAd.
            if (null != interstitialAd) {
                interstitialAd.destroy();
            }
            interstitialAd = new InterstitialAd(getContext(), getAdUnitId());
            // The listener is attached through the load config built from this ad rather than set
            // on the ad itself.
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd
                    .buildLoadAdConfig()
                    .withAdListener(new AbstractAdListener() {
                        @Override
                        public void onAdClicked(Ad ad) {
                            super.onAdClicked(ad);
                            if (null != getListener()) {
                                getListener().onAdClicked(FANInterstitialCalreVel.this);
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            if (null != getListener()) {
                                getListener().onAdLoaded(FANInterstitialCalreVel.this);
                            }
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // SDK errors pass on the SDK's message and code, while the catch below
                            // uses the exception message and INTERNAL_ERROR_CODE.
                            super.onError(ad, adError);
                            if (null != getListener()) {
                                getListener().onAdFailedToLoad(FANInterstitialCalreVel.this, channel, adError.getErrorMessage(), adError.getErrorCode());
                            }
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            // Dismissal of the shown interstitial is forwarded as onAdDismissed.
                            if (null != getListener()) {
                                getListener().onAdDismissed(FANInterstitialCalreVel.this);
                            }
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            super.onLoggingImpression(ad);
                            if (null != getListener()) {
                                getListener().onAdImpression(FANInterstitialCalreVel.this);
                            }
                        }
                    })
                    .build();
            // Exceptions from creating or loading are printed and reported as a failed load.
            interstitialAd.loadAd(loadAdConfig);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != getListener()) {
                // e.getMessage() can be null, in which case the listener receives a null message.
                getListener().onAdFailedToLoad(FANInterstitialCalreVel.this, channel, e.getMessage(), AdError.INTERNAL_ERROR_CODE);
            }
        }
    }

    @Override
    public void show() {
        try {
            // Calls made before any load, or before the SDK reports the ad loaded, do nothing;
            // exceptions from show are printed and swallowed.
            if (null != interstitialAd && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
