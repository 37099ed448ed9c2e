/*
 * Adapts an AdMob InterstitialAd to GenericInterstitialAd. The constructor builds one AdRequest
 * that includes any test device IDs. Each load() creates a fresh InterstitialAd, attaches an
 * AdListener that forwards AdMob events to the listener returned by getListener(), and sends the
 * shared request. show() acts only once AdMob reports the ad loaded, and destroy() detaches the
 * listener and drops both the ad and the request.
 */
package com.calrevel.channel.admob;

import android.content.Context;

import com.calrevel.interstitial.GenericInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * Interstitial ad backed by an AdMob InterstitialAd. The request is built once in the constructor
 * and reused by every load() call.
 */
public class AdMobInterstitialCalreVel extends GenericInterstitialAd {

    /**
     * Replaced on every load(); null before the first load and after destroy().
     */
    private InterstitialAd interstitialAd;

    /**
     * Built once in the constructor and shared by every load(); destroy() sets it to null.
     */
    private AdRequest adRequest;

    public AdMobInterstitialCalreVel(Context context, AdMobInterstitialOptions options, MatrixInterstitialAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
        AdRequest.Builder builder = new AdRequest.Builder();
        addTestDevices(options.getDeviceList(), builder);
        adRequest = builder.build();
    }

    /**
     * A null or empty list adds nothing. A device ID that the builder rejects is printed and
     * skipped, so the remaining IDs are still added.
     */
    private static void addTestDevices(List<String> deviceList, AdRequest.Builder adRequestBuilder) {
        if (null != deviceList && !deviceList.isEmpty()) {
            for (String deviceId : deviceList) {
                try {
                    adRequestBuilder.addTestDevice(deviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != interstitialAd) {
            // Clearing the listener stops the anonymous AdListener, which calls back into this
            // object, from receiving further AdMob events.
            interstitialAd.setAdListener(null);
        }
        interstitialAd = null;
        adRequest = null;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    public void load() {
        try {
            // A new InterstitialAd per load discards the previous one, so show() only sees the
            // result of the latest request.
            interstitialAd = new InterstitialAd(getContext());
            interstitialAd.setAdUnitId(getAdUnitId());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // AdMob's close event is reported to the listener as a dismissal.
                    if (null != getListener()) {
                        getListener().onAdDismissed(AdMobInterstitialCalreVel.this);
                    }
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (null != getListener()) {
                        // The cause string is empty, and the raw AdMob error code is passed
                        // through together with the inherited channel field.
                        getListener().onAdFailedToLoad(AdMobInterstitialCalreVel.this, channel, "", errorCode);
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    if (null != getListener()) {
                        getListener().onAdImpression(AdMobInterstitialCalreVel.this);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    // Leaving the application is the event that gets reported as a click.
                    if (null != getListener()) {
                        getListener().onAdClicked(AdMobInterstitialCalreVel.this);
                    }
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (null != getListener()) {
                        getListener().onAdLoaded(AdMobInterstitialCalreVel.this);
                    }
                }
            });
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            // Any exception while creating, configuring or requesting the ad is reported as a
            // failure with AdMob's internal error code, so the listener still hears the outcome.
            e.printStackTrace();
            if (null != getListener()) {
                getListener().onAdFailedToLoad(AdMobInterstitialCalreVel.this, channel, "", AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
        }
    }

    @Override
    public void show() {
        try {
            // Calling this before the load finishes, or after destroy(), does nothing and notifies
            // no listener.
            if (null != interstitialAd && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
