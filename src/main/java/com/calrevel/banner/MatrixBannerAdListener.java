/*
 * Banner callbacks for impression, click and dismissal, each handed the GenericBannerAd that
 * raised it.
 */
package com.calrevel.banner;

import com.calrevel.options.GenericAdListener;

public interface MatrixBannerAdListener extends GenericAdListener<GenericBannerAd> {

    void onAdImpression(GenericBannerAd ad);

    void onAdClicked(GenericBannerAd ad);

    void onAdDismissed(GenericBannerAd ad);
}
