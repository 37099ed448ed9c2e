// Stand-in for Facebook Audience Network (com.facebook.ads.AdView): a banner; loadAd() with a
// non-empty placement id shows a plain ad (the placement id on a solid placeholder) and calls
// onAdLoaded on the main thread, an empty id answers onError with AdError.NO_FILL.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the Audience Network banner, which also reports onLoggingImpression when the ad is
     * seen and onAdClicked when it is tapped, this stub only ever calls onAdLoaded or onError.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    if (adListener != null) {
                        adListener.onError(AdView.this, AdError.NO_FILL);
                    }
                    return;
                }
                removeAllViews();
                TextView ad = new TextView(getContext());
                ad.setText(placementId);
                ad.setGravity(Gravity.CENTER);
                ad.setTextColor(Color.BLACK);
                ad.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
                int height = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                if (adListener != null) {
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
