/*
 * Mediates an interstitial across channels. createAd loads the current channel's ad class by
 * reflection and builds it with this object as its listener. Channel callbacks therefore pass
 * through here, where they are logged and forwarded to the caller's listener. onAdLoaded marks the
 * ad loaded only when the callback comes from the current channel ad, which show() then displays
 * once.
 */
package com.calrevel.interstitial;

import android.content.Context;

import com.calrevel.CalreVelLogger;
import com.calrevel.GenericAd;
import com.calrevel.MatrixAd;
import com.calrevel.options.GenericOptions;

import java.lang.reflect.Constructor;

/**
 * Interstitial mediated over the channels. The channel ad is built with this object as its
 * listener, so every channel callback passes here before going to the caller's listener.
 */
public class MatrixInterstitialAd extends MatrixAd<GenericAd, MatrixInterstitialAdListener> implements MatrixInterstitialAdListener {

    /**
     * Set by show() and cleared only by reset(), so it stays true after the ad is dismissed.
     */
    private boolean adShowed = false;

    private MatrixInterstitialAd(Builder builder) {
        super(builder);
    }

    @Override
    protected GenericAd createAd() {
        GenericInterstitialAd interstitialAd = null;
        try {
            // The class names come from the channel; if a class is missing from the app, loading
            // it throws, and the error is only logged.
            Class adClass = getContext().getClassLoader().loadClass(channel.getInterstitialClassName());
            Class optionsClass = getContext().getClassLoader().loadClass(
                    channel.getInterstitialOptionsClassName());
            // The channel class must declare a constructor taking exactly Context, its options
            // class and MatrixInterstitialAdListener, as AdMobInterstitialCalreVel does.
            Constructor<?> constructor = adClass.getDeclaredConstructor(Context.class,
                    optionsClass, MatrixInterstitialAdListener.class);
            // If the stored options are not an instance of the loaded options class, newInstance
            // throws, and the failure is logged below.
            GenericOptions adOptions = options.get(channel);
            if (!constructor.isAccessible()) {
                // This lets a non-public constructor be called.
                constructor.setAccessible(true);
            }
            interstitialAd = (GenericInterstitialAd) constructor.newInstance(getContext(), adOptions, this);
        } catch (Exception e) {
            // Every failure ends with null being returned.
            CalreVelLogger.getInstance(getContext()).log(e);
        }
        return interstitialAd;
    }

    @Override
    protected String getEventPrefix(boolean clear) {
        // For example, a channel whose getName() returns X gives X_it_ when clear is set, and
        // plain it_ otherwise.
        if (clear) return channel.getName() + "_it_";
        return "it_";
    }

    @Override
    protected String getType() {
        return "it";
    }

    /**
     * Shows the loaded channel's ad once; does nothing before a channel has loaded. A shown ad is
     * no longer loaded until it loads again.
     */
    public void show() {
        // Because isAdLoaded is cleared below, a second call does nothing until the next load
        // succeeds.
        if (!isAdLoaded || ad == null) return;
        adShowed = true;
        isAdLoaded = false;
        log("show");
        ((GenericInterstitialAd) ad).show();
    }

    public boolean isAdShowed() {
        return adShowed;
    }

    public void reload() {
        // Resetting first clears the previous attempt's state, including adShowed, before the new
        // load starts.
        reset();
        load();
    }

    @Override
    public void reset() {
        super.reset();
        adShowed = false;
    }

    @Override
    public void onAdLoaded(GenericAd ad) {
        // Callbacks from any ad other than the current channel ad are ignored, so they neither
        // mark this ad loaded nor reach the caller.
        if (ad != this.ad) return;
        isAdLoaded = true;
        log("success");
        if (listener != null) listener.onAdLoaded(ad);
    }

    @Override
    public void onAdImpression(GenericInterstitialAd ad) {
        log("impress");
        if (listener != null) listener.onAdImpression(ad);
    }

    @Override
    public void onAdClicked(GenericInterstitialAd ad) {
        log("click");
        if (listener != null) listener.onAdClicked(ad);
    }

    @Override
    public void onAdDismissed(GenericInterstitialAd ad) {
        log("dismiss");
        if (listener != null) listener.onAdDismissed(ad);
    }

    public static class Builder extends MatrixAd.Builder<MatrixInterstitialAd, Builder, MatrixInterstitialAdListener> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MatrixInterstitialAd build() {
            return new MatrixInterstitialAd(this);
        }
    }
}
