package com.calrevel.nativeadmanager;

import android.content.Context;

import com.calrevel.GenericAd;
import com.calrevel.nativead.GenericNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests up to adNum native ads at once; the loaded ones are in nativeAdList.
 */
public abstract class GenericNativeManagerAd<T extends GenericNativeAd> extends GenericAd {

    protected int adNum;

    protected List<T> nativeAdList = new ArrayList<>();

    public GenericNativeManagerAd(Context context, String adUnitId, boolean enabled, MatrixNativeAdManagerListener listener) {
        super(context, adUnitId, enabled, listener);
    }

    public MatrixNativeAdManagerListener getListener() {
        return (MatrixNativeAdManagerListener) listener;
    }
}
