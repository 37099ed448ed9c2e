/*
 * Loads image URLs into ImageViews; MatrixNativeAdView calls loadIcon and loadBanner for its icon
 * and media slots.
 */
package com.calrevel.nativead;

import android.widget.ImageView;

/**
 * Loads the ad's images for MatrixNativeAdView.
 */
public interface MatrixNativeAdViewListener {

    void loadIcon(String url, ImageView imageView);

    void loadBanner(String url, ImageView imageView);

    void loadAdChoice(String url, ImageView imageView);
}
