/*
 * Mediates a native ad across channels. createAd builds the current channel's ad class by
 * reflection with this object as its listener, so channel callbacks are logged here and then
 * forwarded. When the current channel ad loads, render applies the style, builds the channel's
 * mapper by reflection and lets it copy the network's ad into the view, all before the caller's
 * onAdLoaded runs.
 */
package com.calrevel.nativead;

import android.content.Context;

import com.calrevel.CalreVelLogger;
import com.calrevel.GenericAd;
import com.calrevel.MatrixAd;
import com.calrevel.nativead.template.GenericTemplateStyle;
import com.calrevel.nativead.template.TemplateStyle;
import com.calrevel.options.GenericOptions;

import java.lang.reflect.Constructor;

/**
 * Native ad mediated over the channels. The channel ad is built with this object as its listener;
 * when one loads, it is drawn into the ad view with the custom style, else the template style, else
 * the view's own XML views, through the channel's MatrixNativeAdMapper, before the caller's
 * listener hears of it.
 */
public class MatrixNativeAd extends MatrixAd<GenericAd, MatrixNativeAdListener> implements MatrixNativeAdListener {

    /**
     * When null, ads still load but are never drawn, because render returns at once.
     */
    private MatrixNativeAdView adView;

    /**
     * Passed to setTemplateStyle on every render.
     */
    private MatrixNativeAdViewListener viewListener;

    private TemplateStyle templateStyle;

    /**
     * Takes precedence over templateStyle when both are set.
     */
    private GenericTemplateStyle customStyle;

    private MatrixNativeAd(Builder builder) {
        super(builder);
        this.adView = builder.adView;
        this.viewListener = builder.viewListener;
        this.templateStyle = builder.templateStyle;
        this.customStyle = builder.customStyle;
    }

    @Override
    protected GenericAd createAd() {
        GenericNativeAd nativeAd = null;
        try {
            // The channel class must declare a constructor taking Context, its options class and
            // MatrixNativeAdListener, as AdMobNativeCalreVel does; any failure is logged and null
            // is returned.
            Class adClass = getContext().getClassLoader().loadClass(channel.getNativeClassName());
            Class optionsClass = getContext().getClassLoader().loadClass(
                    channel.getNativeOptionsClassName());
            Constructor<?> constructor = adClass.getDeclaredConstructor(Context.class,
                    optionsClass, MatrixNativeAdListener.class);
            GenericOptions adOptions = options.get(channel);
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            // Passing this object routes the channel's callbacks through the onAdLoaded,
            // onAdImpression and onAdClicked overrides below.
            nativeAd = (GenericNativeAd) constructor.newInstance(getContext(), adOptions, this);
        } catch (Exception e) {
            CalreVelLogger.getInstance(getContext()).log(e);
        }
        return nativeAd;
    }

    /**
     * Null when the channel has no mapper (logged); the ad then loads without being drawn.
     */
    private MatrixNativeAdMapper createMapper() {
        try {
            // A new mapper is built for each render and bound to the current adView.
            Class mapperClass = getContext().getClassLoader().loadClass(channel.getNativeMapperClassName());
            Constructor<?> constructor = mapperClass.getDeclaredConstructor(Context.class,
                    MatrixNativeAdView.class);
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return (MatrixNativeAdMapper) constructor.newInstance(getContext(), adView);
        } catch (Exception e) {
            CalreVelLogger.getInstance(getContext()).log(e);
        }
        return null;
    }

    private void render(GenericNativeAd nativeAd) {
        if (adView == null) return;
        // For example, with both styles set only customStyle is applied, and with neither set null
        // is passed along with viewListener.
        if (customStyle != null) {
            adView.setTemplateStyle(customStyle, viewListener);
        } else if (templateStyle != null) {
            // GenericTemplateStyle.of converts the chosen TemplateStyle using this context.
            adView.setTemplateStyle(GenericTemplateStyle.of(getContext(), templateStyle), viewListener);
        } else {
            adView.setTemplateStyle(null, viewListener);
        }
        MatrixNativeAdMapper mapper = createMapper();
        if (mapper == null) return;
        // The mapper reads the network's own object through its nativeAd field, so the field must
        // be set before map() runs.
        mapper.nativeAd = nativeAd.getNativeAd();
        mapper.map();
        // Reached only after mapping, because a missing mapper returns earlier.
        adView.stopShimmer();
    }

    @Override
    protected String getEventPrefix(boolean clear) {
        // For example, a channel whose getName() returns X gives X_nt_ when clear is set, and
        // plain nt_ otherwise.
        if (clear) return channel.getName() + "_nt_";
        return "nt_";
    }

    @Override
    protected String getType() {
        return "nt";
    }

    @Override
    public void onAdLoaded(GenericAd ad) {
        // Ignoring other ads stops a late callback from a replaced channel ad from drawing into
        // the view or reaching the caller.
        if (ad != this.ad) return;
        isAdLoaded = true;
        log("success");
        // Rendering comes before the caller's callback so the view is already filled when the
        // listener runs. This relies on the channel ad having stored its network object, as
        // AdMobNativeCalreVel does before calling onAdLoaded.
        render((GenericNativeAd) ad);
        if (listener != null) listener.onAdLoaded(ad);
    }

    @Override
    public void onAdImpression(GenericNativeAd ad) {
        log("impress");
        if (listener != null) listener.onAdImpression(ad);
    }

    @Override
    public void onAdClicked(GenericNativeAd ad) {
        log("click");
        if (listener != null) listener.onAdClicked(ad);
    }

    public static class Builder extends MatrixAd.Builder<MatrixNativeAd, Builder, MatrixNativeAdListener> {

        private MatrixNativeAdView adView;

        private MatrixNativeAdViewListener viewListener;

        private TemplateStyle templateStyle;

        private GenericTemplateStyle customStyle;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MatrixNativeAd build() {
            return new MatrixNativeAd(this);
        }

        /**
         * The view and its listener are set together, because every render passes both to
         * setTemplateStyle.
         */
        public Builder setAdView(MatrixNativeAdView adView, MatrixNativeAdViewListener viewListener) {
            this.adView = adView;
            this.viewListener = viewListener;
            return this;
        }

        public Builder setTemplateStyle(TemplateStyle templateStyle) {
            this.templateStyle = templateStyle;
            return this;
        }

        /**
         * Takes precedence over setTemplateStyle.
         */
        public Builder setCustomStyle(GenericTemplateStyle customStyle) {
            this.customStyle = customStyle;
            return this;
        }
    }
}
