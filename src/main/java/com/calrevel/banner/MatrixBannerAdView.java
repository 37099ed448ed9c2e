/*
 * A FrameLayout that holds at most one banner view. loadAd clears the layout, then attaches the
 * given ad's view, and reset only clears it.
 */
package com.calrevel.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows the banner view of the channel ad being loaded.
 */
public class MatrixBannerAdView extends FrameLayout {

    public MatrixBannerAdView(Context context) {
        super(context);
    }

    public MatrixBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(GenericBannerAd ad) {
        removeAllViews();
        // A null ad or a null view leaves the layout empty, because the children were already
        // removed.
        if (ad == null) return;
        View adView = ad.getAdView();
        if (adView == null) return;
        // A view can have only one parent, so it is detached from any earlier container first;
        // otherwise addView would throw.
        if (adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
        addView(adView);
    }

    public void reset() {
        removeAllViews();
    }
}
