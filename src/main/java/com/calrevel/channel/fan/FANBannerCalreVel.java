/*
 * Wraps a Facebook Audience Network AdView with a 50-dp banner height behind GenericBannerAd. The
 * constructor creates the view and its listener at once, so getAdView() returns a view from
 * construction on, and load() only asks that view to fetch an ad. Each SDK callback is forwarded
 * to the superclass listener, cast to MatrixBannerAdListener, with this wrapper as the source.
 */
package com.calrevel.channel.fan;

import android.content.Context;

import com.calrevel.banner.GenericBannerAd;
import com.calrevel.banner.MatrixBannerAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FANBannerCalreVel extends GenericBannerAd {

    private AdView adView;

    public FANBannerCalreVel(Context context, FANBannerOptions options, MatrixBannerAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
        adView = new AdView(getContext(), getAdUnitId(), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                if (null != FANBannerCalreVel.this.listener) {
                    ((MatrixBannerAdListener) FANBannerCalreVel.this.listener).onAdClicked(FANBannerCalreVel.this);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (null != FANBannerCalreVel.this.listener) {
                    ((MatrixBannerAdListener) FANBannerCalreVel.this.listener).onAdLoaded(FANBannerCalreVel.this);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Failures pass on the SDK's own message and code.
                if (null != FANBannerCalreVel.this.listener) {
                    ((MatrixBannerAdListener) FANBannerCalreVel.this.listener).onAdFailedToLoad(FANBannerCalreVel.this, channel, adError.getErrorMessage(), adError.getErrorCode());
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (null != FANBannerCalreVel.this.listener) {
                    ((MatrixBannerAdListener) FANBannerCalreVel.this.listener).onAdImpression(FANBannerCalreVel.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // The view is destroyed before the superclass cleanup runs.
        if (null != adView) {
            adView.destroy();
        }
        super.destroy();
    }

    public AdView getAdView() {
        return adView;
    }

    @Override
    public void load() {
        adView.loadAd();
    }
}
