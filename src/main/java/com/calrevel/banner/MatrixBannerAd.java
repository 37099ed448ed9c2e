/*
 * Wraps a banner ad: creates a channel-specific GenericBannerAd by reflection, hands it to an
 * optional MatrixBannerAdView and relays its callbacks. createAd passes this object as the ad's
 * MatrixBannerAdListener, so each callback from the channel ad first updates state or logs here,
 * then goes on to the app's listener if one is set. load runs the base load and then gives the
 * view the ad field; reset clears the click flag and the view. The view is taken from the Builder
 * at construction and not replaced afterwards.
 */
package com.calrevel.banner;

import android.content.Context;

import com.calrevel.CalreVelLogger;
import com.calrevel.MatrixAd;
import com.calrevel.options.GenericOptions;

import java.lang.reflect.Constructor;

public class MatrixBannerAd extends MatrixAd<GenericBannerAd, MatrixBannerAdListener> implements MatrixBannerAdListener {

    private final String tag = "MatrixBannerAd";
    /**
     * Set by onAdClicked and cleared only by reset, so it reports whether a click has happened
     * since the last reset.
     */
    private boolean adClicked = false;
    private MatrixBannerAdView adView;

    public boolean isAdClicked() {
        return adClicked;
    }

    private MatrixBannerAd(Builder builder) {
        super(builder);
        this.adView = builder.adView;
    }

    @Override
    protected GenericBannerAd createAd() {
        GenericBannerAd bannerAd = null;
        try {
            Class adClass = getContext().getClassLoader().loadClass(channel.getBannerClassName());
            Class options = getContext().getClassLoader().loadClass(
                    channel.getBannerOptionsClassName());
            // Because the third parameter type is MatrixBannerAdListener.class, a channel banner
            // class needs a constructor taking exactly its Context, its options class and a
            // MatrixBannerAdListener.
            Constructor<?> constructor = adClass.getDeclaredConstructor(Context.class,
                    options, MatrixBannerAdListener.class);

            // The local Class variable named options shadows the inherited per-channel map, so the
            // map must be reached as this.options in this method.
            if(!this.options.containsKey(channel)) return null;

            GenericOptions adOptions = this.options.get(channel);

            if(adOptions == null) return null;

            // Passing this as the listener routes the channel ad's callbacks through the methods
            // below.
            Object[] args = new Object[]{getContext(), adOptions, this};
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            bannerAd = (GenericBannerAd) constructor.newInstance(args);
        } catch (Exception e) {
            CalreVelLogger.getInstance(getContext()).log(e);
        }
        return bannerAd;
    }

    @Override
    protected String getEventPrefix(boolean clear) {
        if(clear) return channel.getName() + "_bn_";
        return "bn_";
    }

    @Override
    protected String getType() {
        return "bn";
    }

    @Override
    public void load() {
        super.load();
        // Runs after super.load so the view gets the ad field as it stands once the base load
        // returns; with no view set, nothing is attached.
        if(adView != null) adView.loadAd(ad);
    }

    @Override
    public void onAdLoaded(GenericBannerAd ad) {
        // The inherited loaded flag is set before the listener is notified, so a listener that
        // checks it sees true.
        isAdLoaded = true;
        log("success");
        if(listener != null) listener.onAdLoaded(ad);
    }

    @Override
    public void onAdImpression(GenericBannerAd ad) {
        log("impress");
        if(listener != null) listener.onAdImpression(ad);
    }

    @Override
    public void onAdClicked(GenericBannerAd ad) {
        log("click");
        adClicked = true;
        if(listener != null) listener.onAdClicked(ad);
    }

    @Override
    public void reset() {
        // The base reset runs first, then the banner-only click flag and the view are cleared.
        super.reset();
        adClicked = false;

        if(adView != null) {
            adView.reset();
        }
    }

    @Override
    public void onAdDismissed(GenericBannerAd ad) {
        log("dismiss");
        if(listener != null) listener.onAdDismissed(ad);
    }

    public static class Builder extends MatrixAd.Builder<MatrixBannerAd, Builder, MatrixBannerAdListener> {

        private MatrixBannerAdView adView;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MatrixBannerAd build() {
            return new MatrixBannerAd(this);
        }

        public Builder setAdView(MatrixBannerAdView adView) {
            this.adView = adView;
            return this;
        }
    }
}
