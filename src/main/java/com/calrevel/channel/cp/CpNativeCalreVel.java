/*
 * Wraps NativeAd2 and forwards its load, error, click and impression callbacks to a
 * MatrixNativeAdListener as events of this adapter. It is built either around an existing
 * NativeAd2, with no ad unit id and no listener, or from CpNativeOptions, in which case the first
 * load creates the NativeAd2 and its listener. getNativeAd returns the wrapped object typed as
 * Object.
 */
package com.calrevel.channel.cp;

import android.content.Context;

import app.alvitia.AdError2;
import app.alvitia.nativead.NativeAd2;
import app.alvitia.nativead.NativeAdListener2;

import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAdListener;

public class CpNativeCalreVel extends GenericNativeAd {

    private NativeAd2 nativeAd;

    /**
     * Nothing here attaches a listener to the given ad, so its callbacks are not forwarded by this
     * adapter.
     */
    public CpNativeCalreVel(Context context, NativeAd2 ad) {
        super(context, null, true, null);
        this.nativeAd = ad;
    }

    public CpNativeCalreVel(Context context, CpNativeOptions options, MatrixNativeAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
    }

    public Object getNativeAd() {
        return nativeAd;
    }

    @Override
    public void load() {
        try {
            // When an ad already exists, load only requests again and keeps its current listener;
            // this covers both the wrapped-ad constructor and repeated loads.
            if(nativeAd != null) {
                nativeAd.requestAd();
                return;
            }
            // setListener returns the ad itself, so the field receives the configured instance in
            // one expression.
            nativeAd = new NativeAd2(getContext(), getAdUnitId()).setListener(new NativeAdListener2() {
                @Override
                public void onAdLoaded(final NativeAd2 nativeAd2) {
                    if (getListener() != null) {
                        getListener().onAdLoaded(CpNativeCalreVel.this);
                    }
                }

                @Override
                public void onError(NativeAd2 nativeAd2, AdError2 adError) {
                    if (getListener() != null)
                        getListener().onAdFailedToLoad(
                                CpNativeCalreVel.this, channel, adError.getMessage(), adError.getCode());
                }

                @Override
                public void onAdClicked(NativeAd2 nativeAd2) {
                    if (getListener() != null)
                        getListener().onAdClicked(CpNativeCalreVel.this);
                }

                @Override
                public void onAdImpression(NativeAd2 nativeAd2) {
                    if (getListener() != null)
                        getListener().onAdImpression(CpNativeCalreVel.this);
                }
            });

            nativeAd.requestAd();
        } catch (Exception e) {
            // Failures here are only printed; the listener gets no onAdFailedToLoad for them.
            e.printStackTrace();
        }
    }
}
