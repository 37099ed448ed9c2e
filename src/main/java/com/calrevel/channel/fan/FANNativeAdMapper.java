/*
 * Copies the headline of a NativeAdBase, the shared base of both native formats, into the view's
 * title.
 */
package com.calrevel.channel.fan;

import android.content.Context;

import com.calrevel.nativead.MatrixNativeAdMapper;
import com.calrevel.nativead.MatrixNativeAdView;
import com.facebook.ads.NativeAdBase;

/**
 * Puts a loaded NativeAd or NativeBannerAd into the view.
 */
public class FANNativeAdMapper extends MatrixNativeAdMapper {

    public FANNativeAdMapper(Context context, MatrixNativeAdView nativeAdView) {
        super(context, nativeAdView);
    }

    @Override
    public void map() {
        // With no view, or with an ad that is null or not a NativeAdBase, the view is left as it
        // is.
        if (nativeAdView == null || !(nativeAd instanceof NativeAdBase)) return;
        nativeAdView.setAdTitle(((NativeAdBase) nativeAd).getAdHeadline());
    }
}
