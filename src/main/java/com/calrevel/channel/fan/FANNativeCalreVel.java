/*
 * Wraps an Audience Network native ad behind GenericNativeAd and uses this object itself as the
 * SDK listener. When built with options, load() creates either a NativeAd or a NativeBannerAd
 * depending on the options' media-view flag, destroying the previous ad of that kind first. The
 * second constructor instead wraps a NativeAd supplied by the caller, as FANNativeManagerCalreVel
 * does, and only registers as its listener. Callbacks are forwarded to the MatrixNativeAdListener
 * with this wrapper as the source.
 */
package com.calrevel.channel.fan;

import android.content.Context;

import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

public class FANNativeCalreVel extends GenericNativeAd implements NativeAdListener {

    private NativeAd nativeAd;

    private NativeBannerAd nativeBannerAd;

    /**
     * Null for instances made with the second constructor.
     */
    private FANNativeOptions options;

    public FANNativeCalreVel(Context context, FANNativeOptions options, MatrixNativeAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
        this.options = options;
    }

    /**
     * Passes a null ad unit id and a null listener to the superclass. nativeAd must be non-null,
     * since setAdListener is called on it directly.
     */
    public FANNativeCalreVel(Context context, NativeAd nativeAd) {
        super(context, null, true, null);
        this.nativeAd = nativeAd;
        this.nativeAd.setAdListener(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != nativeAd) {
            nativeAd.destroy();
        }
        if (null != nativeBannerAd) {
            nativeBannerAd.destroy();
        }
    }

    /**
     * Prefers the NativeAd and otherwise returns the NativeBannerAd, which may be null; callers
     * check the type.
     */
    public Object getNativeAd() {
        if (null != nativeAd) {
            return nativeAd;
        }
        return nativeBannerAd;
    }

    @Override
    public void load() {
        try {
            // The media-view flag selects NativeAd; otherwise a NativeBannerAd is created and
            // loaded.
            if (options.isHasMediaView()) {
                if (null != nativeAd) {
                    nativeAd.destroy();
                }
                nativeAd = new NativeAd(getContext(), getAdUnitId());
                NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd
                        .buildLoadAdConfig()
                        .withAdListener(this)
                        .build();
                nativeAd.loadAd(loadAdConfig);
            } else {
                if (null != nativeBannerAd) {
                    nativeBannerAd.destroy();
                }
                nativeBannerAd = new NativeBannerAd(getContext(), getAdUnitId());
                NativeBannerAd.NativeLoadAdConfig loadAdConfig = nativeBannerAd
                        .buildLoadAdConfig()
                        .withAdListener(this)
                        .build();
                nativeBannerAd.loadAd(loadAdConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != getListener()) {
                // e.getMessage() may be null, and it is passed through unchanged.
                getListener().onAdFailedToLoad(FANNativeCalreVel.this, channel, e.getMessage(), AdError.INTERNAL_ERROR_CODE);
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (null != getListener()) {
            getListener().onAdClicked(FANNativeCalreVel.this);
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Before the load is reported, any view previously registered with either ad is
        // unregistered.
        if (null != nativeAd) {
            nativeAd.unregisterView();
        }
        if (null != nativeBannerAd) {
            nativeBannerAd.unregisterView();
        }
        if (null != getListener()) {
            getListener().onAdLoaded(FANNativeCalreVel.this);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (null != getListener()) {
            getListener().onAdFailedToLoad(FANNativeCalreVel.this, channel, adError.getErrorMessage(), adError.getErrorCode());
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if (null != getListener()) {
            getListener().onAdImpression(FANNativeCalreVel.this);
        }
    }

    /**
     * Media download completion is not forwarded to the listener.
     */
    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
