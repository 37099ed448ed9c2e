package com.calrevel.nativead;

import android.content.Context;

import com.calrevel.GenericAd;

public abstract class GenericNativeAd extends GenericAd {

    public GenericNativeAd(Context context, String adUnitId, boolean enabled, MatrixNativeAdListener listener) {
        super(context, adUnitId, enabled, listener);
    }

    public MatrixNativeAdListener getListener() {
        return (MatrixNativeAdListener) listener;
    }

    /**
     * The network's own ad object once loaded, read by the channel's MatrixNativeAdMapper.
     */
    public abstract Object getNativeAd();
}
