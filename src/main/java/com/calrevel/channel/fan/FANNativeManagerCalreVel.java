/*
 * Loads a batch of Audience Network native ads through NativeAdsManager and exposes them to the
 * MatrixNativeAdManagerListener as FANNativeCalreVel wrappers. The batch size comes from the
 * options at construction. Each load() creates a new manager whose listener fills nativeAdList and
 * then reports one load event.
 */
package com.calrevel.channel.fan;

import android.content.Context;

import com.calrevel.nativeadmanager.GenericNativeManagerAd;
import com.calrevel.nativeadmanager.MatrixNativeAdManagerListener;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

/**
 * Requests up to adNum native ads at once and wraps each one as a FANNativeCalreVel in
 * nativeAdList.
 */
public class FANNativeManagerCalreVel extends GenericNativeManagerAd<FANNativeCalreVel> {

    private NativeAdsManager nativeAdsManager;

    public FANNativeManagerCalreVel(Context context, FANNativeManagerOptions options, MatrixNativeAdManagerListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
        this.adNum = options.getAdNum();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != nativeAdsManager) {
            // Detaching the listener stops a late onAdsLoaded or onAdError from reaching this
            // object after destroy.
            nativeAdsManager.setListener(null);
        }
        nativeAdsManager = null;
    }

    @Override
    public void load() {
        nativeAdsManager = new NativeAdsManager(getContext(), getAdUnitId(), adNum);
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdError(AdError adError) {
                if (null != getListener()) {
                    getListener().onAdFailedToLoad(FANNativeManagerCalreVel.this, channel, adError.getErrorMessage(), adError.getErrorCode());
                }
            }

            @Override
            public void onAdsLoaded() {
                // Iterates over the unique count, not adNum: with adNum 5 and 3 unique ads
                // returned, 3 wrappers are added. New wrappers are appended to nativeAdList, which
                // this method does not clear.
                for (int i = 0; i < nativeAdsManager.getUniqueNativeAdCount(); i++) {
                    NativeAd nativeAd = nativeAdsManager.nextNativeAd();
                    // The wrapper's constructor registers itself as the ad's listener, so per-ad
                    // clicks and impressions reach that wrapper, not this manager.
                    FANNativeCalreVel nativeCalreVel = new FANNativeCalreVel(getContext(), nativeAd);
                    // Each wrapper takes the manager's channel, which it passes in its failure
                    // reports.
                    nativeCalreVel.setChannel(getChannel());
                    nativeAdList.add(nativeCalreVel);
                }
                if (null != getListener()) {
                    getListener().onAdLoaded(FANNativeManagerCalreVel.this);
                }
            }
        });
        nativeAdsManager.loadAds();
    }
}
