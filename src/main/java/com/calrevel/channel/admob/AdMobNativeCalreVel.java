/*
 * Adapts AdMob's AdLoader to GenericNativeAd. The constructor builds one AdRequest that includes
 * any test device IDs. Each load() builds a new AdLoader: its AdListener forwards clicks, failures
 * and impressions, and its unified-native callback stores the delivered ad before reporting
 * success. getNativeAd() then hands the stored ad to the channel's mapper, and destroy() releases
 * it.
 */
package com.calrevel.channel.admob;

import android.content.Context;

import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * AdMob native ad: an AdLoader that delivers a UnifiedNativeAd. The request is built once in the
 * constructor and reused by every load() call.
 */
public class AdMobNativeCalreVel extends GenericNativeAd {

    /**
     * Reused by every load(); destroy() sets it to null.
     */
    private AdRequest adRequest;

    /**
     * Replaced by each delivery; destroy() calls destroy() on whichever ad is held at that time.
     */
    private UnifiedNativeAd unifiedNativeAd;

    public AdMobNativeCalreVel(Context context, AdMobNativeOptions options, MatrixNativeAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        if (null != options.getDeviceList() && !options.getDeviceList().isEmpty()) {
            for (String deviceId : options.getDeviceList()) {
                // A device ID that the builder rejects is printed and skipped, so the remaining
                // IDs are still added.
                try {
                    requestBuilder.addTestDevice(deviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        adRequest = requestBuilder.build();
    }

    @Override
    public void destroy() {
        super.destroy();
        adRequest = null;
        // Only an ad that was actually delivered has anything to release.
        if (null != unifiedNativeAd) {
            unifiedNativeAd.destroy();
        }
    }

    /**
     * Null until an ad has been delivered.
     */
    public Object getNativeAd() {
        return unifiedNativeAd;
    }

    @Override
    public void load() {
        try {
            AdLoader adLoader = new AdLoader
                    .Builder(getContext(), getAdUnitId())
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            if (null != getListener()) {
                                getListener().onAdClicked(AdMobNativeCalreVel.this);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            if (null != getListener()) {
                                // The cause string is empty, and AdMob's error code is passed
                                // through with the inherited channel field.
                                getListener().onAdFailedToLoad(AdMobNativeCalreVel.this, channel, "", errorCode);
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            if (null != getListener()) {
                                getListener().onAdImpression(AdMobNativeCalreVel.this);
                            }
                        }
                    })
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Stored before onAdLoaded is called because MatrixNativeAd reads
                            // getNativeAd() while it handles onAdLoaded, so the ad must already be
                            // here.
                            AdMobNativeCalreVel.this.unifiedNativeAd = unifiedNativeAd;
                            if (null != getListener()) {
                                getListener().onAdLoaded(AdMobNativeCalreVel.this);
                            }
                        }
                    }).build();
            adLoader.loadAd(adRequest);
        } catch (Exception e) {
            // Any exception from building the loader or loading is reported as a failure with
            // AdMob's internal error code.
            e.printStackTrace();
            if (null != getListener()) {
                getListener().onAdFailedToLoad(AdMobNativeCalreVel.this, channel, "", AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
        }
    }
}
