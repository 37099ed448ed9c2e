package com.calrevel.nativead;

import android.content.Context;

/**
 * Puts one network's loaded native ad (nativeAd) into a MatrixNativeAdView.
 */
public abstract class MatrixNativeAdMapper {

    protected Context context;

    protected MatrixNativeAdView nativeAdView;

    protected Object nativeAd;

    public MatrixNativeAdMapper(Context context, MatrixNativeAdView nativeAdView) {
        this.context = context;
        this.nativeAdView = nativeAdView;
    }

    public abstract void map();
}
