/*
 * Wraps Google Mobile Ads native inventory in one of two modes, selected by the options' advanced
 * flag. In advanced mode the constructor builds an AdRequest, and load() runs an AdLoader that
 * delivers a UnifiedNativeAd. Otherwise the constructor builds a PublisherAdRequest, and load()
 * creates a PublisherAdView with the configured sizes. Both paths forward SDK events to the
 * MatrixNativeAdListener with this wrapper as the source, and getNativeAd() hands out whichever
 * object was loaded. The constructor and load() read the same flag, so load() sends the request
 * the constructor built.
 */
package com.calrevel.channel.doubleclickforpublisher;

import android.content.Context;
import android.view.ViewGroup;

import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class DfpNativeCalreVel extends GenericNativeAd {

    /**
     * Built only in advanced mode; stays null otherwise.
     */
    private AdRequest adRequest;

    private UnifiedNativeAd unifiedNativeAd;

    /**
     * Built only when advanced is false; stays null in advanced mode.
     */
    private PublisherAdRequest publisherAdRequest;

    /**
     * Set either by the second constructor or by each non-advanced load().
     */
    private PublisherAdView publisherAdView;

    private DfpNativeOptions options;

    /**
     * The test-device loop is the same in both branches. An id the builder rejects is printed and
     * the remaining ids are still added, and a null or empty device list adds nothing.
     */
    protected DfpNativeCalreVel(Context context, DfpNativeOptions options, MatrixNativeAdListener listener) {
        super(context, options.getAdUnitId(), options.isEnabled(), listener);
        this.options = options;
        if (this.options.isAdvanced()) {
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            if (null != options.getDeviceList() && !options.getDeviceList().isEmpty()) {
                for (String deviceId : options.getDeviceList()) {
                    try {
                        requestBuilder.addTestDevice(deviceId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            adRequest = requestBuilder.build();
        } else {
            PublisherAdRequest.Builder requestBuilder = new PublisherAdRequest.Builder();
            if (null != options.getDeviceList() && !options.getDeviceList().isEmpty()) {
                for (String deviceId : options.getDeviceList()) {
                    try {
                        requestBuilder.addTestDevice(deviceId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            publisherAdRequest = requestBuilder.build();
        }
    }

    /**
     * Wraps an existing PublisherAdView, passing a null ad unit id, enabled true and a null
     * listener to the superclass; options is left null here.
     */
    public DfpNativeCalreVel(Context context, PublisherAdView publisherAdView) {
        super(context, null, true, null);
        this.publisherAdView = publisherAdView;
    }

    @Override
    public void destroy() {
        // Both request fields are cleared, and any loaded unified ad or view is destroyed through
        // its SDK.
        super.destroy();
        adRequest = null;
        if (null != unifiedNativeAd) {
            unifiedNativeAd.destroy();
        }
        publisherAdRequest = null;
        if (null != publisherAdView) {
            publisherAdView.destroy();
        }
    }

    /**
     * Returns the unified ad when one has been loaded, otherwise the view. The view is null for an
     * advanced-mode instance that has not loaded yet, and callers receive Object and must check
     * its type.
     */
    public Object getNativeAd() {
        if (null != unifiedNativeAd) {
            return unifiedNativeAd;
        }
        return publisherAdView;
    }

    @Override
    public void load() {
        try {
            if (options.isAdvanced()) {
                AdLoader adLoader = new AdLoader
                        .Builder(getContext(), getAdUnitId())
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                if (null != getListener()) {
                                    getListener().onAdClicked(DfpNativeCalreVel.this);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                if (null != getListener()) {
                                    // Failures carry only the SDK code, with an empty message.
                                    getListener().onAdFailedToLoad(DfpNativeCalreVel.this, channel, "", errorCode);
                                }
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                if (null != getListener()) {
                                    getListener().onAdImpression(DfpNativeCalreVel.this);
                                }
                            }
                        })
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                // If a previous load left a different UnifiedNativeAd, it is
                                // destroyed before being replaced, so repeated loads keep only the
                                // newest ad; the same instance delivered twice is not destroyed.
                                if (null != DfpNativeCalreVel.this.unifiedNativeAd
                                        && DfpNativeCalreVel.this.unifiedNativeAd != unifiedNativeAd) {
                                    DfpNativeCalreVel.this.unifiedNativeAd.destroy();
                                }
                                DfpNativeCalreVel.this.unifiedNativeAd = unifiedNativeAd;
                                if (null != getListener()) {
                                    getListener().onAdLoaded(DfpNativeCalreVel.this);
                                }
                            }
                        }).build();
                // Sends the AdRequest built in the constructor.
                adLoader.loadAd(adRequest);
            } else {
                // Each load in this mode destroys the previous view and creates a new one.
                if (null != publisherAdView) {
                    publisherAdView.destroy();
                }
                publisherAdView = new PublisherAdView(getContext());
                // With default options the size is AdSize.FLUID; setAdSize on the builder changes
                // it.
                publisherAdView.setAdSizes(options.getAdSize());
                publisherAdView.setAdUnitId(adUnitId);
                // The view fills its parent's width and sizes its height to its content.
                publisherAdView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                publisherAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (null != getListener()) {
                            getListener().onAdClicked(DfpNativeCalreVel.this);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        if (null != getListener()) {
                            getListener().onAdFailedToLoad(DfpNativeCalreVel.this, channel, "", errorCode);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        if (null != getListener()) {
                            getListener().onAdImpression(DfpNativeCalreVel.this);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (null != getListener()) {
                            getListener().onAdLoaded(DfpNativeCalreVel.this);
                        }
                    }
                });
                // Sends the PublisherAdRequest built in the constructor.
                publisherAdView.loadAd(publisherAdRequest);
            }
        } catch (Exception e) {
            // Exceptions from either path are printed and reported as a failed load.
            e.printStackTrace();
            if (null != getListener()) {
                getListener().onAdFailedToLoad(DfpNativeCalreVel.this, channel, "", AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
        }
    }
}
