/*
 * Wraps an InterstitialAd2 and reports its events to a MatrixInterstitialAdListener as events of
 * this adapter. Each load creates a new InterstitialAd2 for the stored ad unit id, attaches a
 * listener that forwards load, error, click, impression and dismiss, and starts loading; show
 * displays the ad only once it reports loaded. The options constructor takes the ad unit id and
 * the enabled flag from CpInterstitialOptions.
 */
package com.calrevel.channel.cp;

import android.content.Context;

import app.alvitia.AdError2;
import app.alvitia.interstitial.InterstitialAd2;
import app.alvitia.interstitial.InterstitialAdListener;

import com.calrevel.interstitial.GenericInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAdListener;

public class CpInterstitialCalreVel extends GenericInterstitialAd {

    /**
     * Replaced on each load, so show acts on the most recently created request.
     */
    private InterstitialAd2 interstitialAd;

    protected CpInterstitialCalreVel(Context context, String adUnitId, MatrixInterstitialAdListener listener) {
        super(context, adUnitId, listener);
    }

    protected CpInterstitialCalreVel(Context context, CpInterstitialOptions options,
                                     MatrixInterstitialAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
    }

    @Override
    public void load() {
        try {
            interstitialAd = new InterstitialAd2(getContext(), getAdUnitId());
            // Each callback checks getListener for null, so an adapter built without a listener
            // still loads and shows but reports nothing.
            interstitialAd.setListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(InterstitialAd2 ad) {
                    if(getListener() != null) getListener().onAdLoaded(CpInterstitialCalreVel.this);
                }

                @Override
                public void onError(InterstitialAd2 ad, AdError2 adError) {
                    // The error's message and code are sent with this adapter's channel, so the
                    // receiver can tell which network failed.
                    if(getListener() != null) getListener().onAdFailedToLoad(
                            CpInterstitialCalreVel.this, channel, adError.getMessage(), adError.getCode());
                }

                @Override
                public void onAdClicked(InterstitialAd2 ad) {
                    if(getListener() != null) getListener().onAdClicked(CpInterstitialCalreVel.this);
                }

                @Override
                public void onAdImpression(InterstitialAd2 ad) {
                    if(getListener() != null) getListener().onAdImpression(CpInterstitialCalreVel.this);
                }

                @Override
                public void onAdDismissed(InterstitialAd2 ad) {
                    if(getListener() != null) getListener().onAdDismissed(CpInterstitialCalreVel.this);
                }
            });
            interstitialAd.load2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            // Calling show before load, or before loading finishes, does nothing.
            if(interstitialAd != null && interstitialAd.isLoaded()) interstitialAd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
