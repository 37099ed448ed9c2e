/*
 * Base for banner ads. It passes its arguments straight to GenericAd and requires each subclass to
 * supply the network's banner view.
 */
package com.calrevel.banner;

import android.content.Context;
import android.view.View;

import com.calrevel.GenericAd;

public abstract class GenericBannerAd extends GenericAd {

    public GenericBannerAd(Context context, String adUnitId, boolean enabled, MatrixBannerAdListener listener) {
        super(context, adUnitId, enabled, listener);
    }

    /**
     * The network's banner view, which MatrixBannerAdView shows.
     */
    public abstract View getAdView();
}
