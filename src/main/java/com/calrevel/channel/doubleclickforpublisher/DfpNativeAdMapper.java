/*
 * Draws a loaded ad into the MatrixNativeAdView in one of two ways. A UnifiedNativeAd only sets
 * the title, while a View replaces all of the view's children.
 */
package com.calrevel.channel.doubleclickforpublisher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calrevel.nativead.MatrixNativeAdMapper;
import com.calrevel.nativead.MatrixNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Puts a loaded UnifiedNativeAd into the template, or shows a loaded PublisherAdView in place of
 * the template.
 */
public class DfpNativeAdMapper extends MatrixNativeAdMapper {

    public DfpNativeAdMapper(Context context, MatrixNativeAdView nativeAdView) {
        super(context, nativeAdView);
    }

    @Override
    public void map() {
        if (nativeAdView == null) return;
        if (nativeAd instanceof UnifiedNativeAd) {
            nativeAdView.setAdTitle(((UnifiedNativeAd) nativeAd).getHeadline());
        } else if (nativeAd instanceof View) {
            View adView = (View) nativeAd;
            // A view can have only one parent, so it is detached from any earlier container before
            // being added here.
            if (adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
            nativeAdView.removeAllViews();
            nativeAdView.addView(adView);
        }
    }
}
