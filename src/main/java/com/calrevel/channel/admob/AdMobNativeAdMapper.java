/*
 * Copies the headline of a loaded UnifiedNativeAd into the title of the MatrixNativeAdView.
 */
package com.calrevel.channel.admob;

import android.content.Context;

import com.calrevel.nativead.MatrixNativeAdMapper;
import com.calrevel.nativead.MatrixNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Puts a loaded UnifiedNativeAd into the view.
 */
public class AdMobNativeAdMapper extends MatrixNativeAdMapper {

    public AdMobNativeAdMapper(Context context, MatrixNativeAdView nativeAdView) {
        super(context, nativeAdView);
    }

    @Override
    public void map() {
        // Does nothing when there is no view, or when the ad is null or of another network's type;
        // a mismatched mapper leaves the view unchanged.
        if (nativeAdView == null || !(nativeAd instanceof UnifiedNativeAd)) return;
        nativeAdView.setAdTitle(((UnifiedNativeAd) nativeAd).getHeadline());
    }
}
