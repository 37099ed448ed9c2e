/*
 * Wraps a Google Mobile Ads PublisherInterstitialAd behind the GenericInterstitialAd interface.
 * The constructor builds one PublisherAdRequest from the options' test-device list and keeps it.
 * Each load() creates a fresh interstitial, attaches a listener that forwards SDK events to the
 * MatrixInterstitialAdListener, and sends that stored request. show() displays the ad only after
 * the SDK reports it loaded, and destroy() detaches the listener and drops both the ad and the
 * request.
 */
package com.calrevel.channel.doubleclickforpublisher;

import android.content.Context;

import com.calrevel.interstitial.GenericInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.List;

public class DfpInterstitialCalreVel extends GenericInterstitialAd {

    /**
     * Null until the first load(), replaced by a new instance on each load, and set back to null
     * by destroy().
     */
    private PublisherInterstitialAd publisherInterstitialAd;

    private PublisherAdRequest publisherAdRequest;

    public DfpInterstitialCalreVel(Context context, DfpInterstitialOptions options, MatrixInterstitialAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        addTestDevices(options.getDeviceList(), builder);
        // The request is built once here and reused by every load() call, so the test devices are
        // fixed at construction.
        publisherAdRequest = builder.build();
    }

    /**
     * Adds each id to the builder separately, so an id the builder rejects is printed and skipped
     * while the rest are still added; a null or empty list leaves the builder unchanged.
     */
    private static void addTestDevices(List<String> deviceList, PublisherAdRequest.Builder adRequestBuilder) {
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
        if (null != publisherInterstitialAd) {
            // Detaching the listener keeps SDK callbacks that arrive after destroy from reaching
            // the MatrixInterstitialAdListener with this wrapper as the source.
            publisherInterstitialAd.setAdListener(null);
        }
        publisherInterstitialAd = null;
        publisherAdRequest = null;
    }

    public PublisherInterstitialAd getInterstitialAd() {
        return publisherInterstitialAd;
    }

    @Override
    public void load() {
        try {
            publisherInterstitialAd = new PublisherInterstitialAd(getContext());
            publisherInterstitialAd.setAdUnitId(getAdUnitId());
            publisherInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (null != getListener()) {
                        // A closed interstitial is reported to the listener as dismissed.
                        getListener().onAdDismissed(DfpInterstitialCalreVel.this);
                    }
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (null != getListener()) {
                        // The SDK supplies only a numeric code here, so an empty string is passed
                        // as the message.
                        getListener().onAdFailedToLoad(DfpInterstitialCalreVel.this, channel, "", errorCode);
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    if (null != getListener()) {
                        getListener().onAdImpression(DfpInterstitialCalreVel.this);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    if (null != getListener()) {
                        // Leaving the application is the event reported as a click; this listener
                        // has no separate click override.
                        getListener().onAdClicked(DfpInterstitialCalreVel.this);
                    }
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (null != getListener()) {
                        getListener().onAdLoaded(DfpInterstitialCalreVel.this);
                    }
                }
            });
            // Any exception from creating or loading is printed and reported as a failed load.
            publisherInterstitialAd.loadAd(publisherAdRequest);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != getListener()) {
                getListener().onAdFailedToLoad(DfpInterstitialCalreVel.this, channel, "", AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
        }
    }

    @Override
    public void show() {
        try {
            // A call before a load has finished, or after destroy(), does nothing; any SDK
            // exception from show is printed and swallowed.
            if (null != publisherInterstitialAd && publisherInterstitialAd.isLoaded()) {
                publisherInterstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
