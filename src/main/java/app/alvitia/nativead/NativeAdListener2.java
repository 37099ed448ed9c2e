/*
 * Callbacks a native ad reports to; the impression callback has an empty default, so implementers
 * may leave it out.
 */
package app.alvitia.nativead;

import app.alvitia.AdError2;
import app.alvitia.core.AdListener2;

public interface NativeAdListener2 extends AdListener2 {

    void onAdLoaded(NativeAd2 ad);

    void onError(NativeAd2 ad, AdError2 error);

    void onAdClicked(NativeAd2 ad);

    /**
     * Optional: NativeAd2 does not report impressions itself.
     */
    default void onAdImpression(NativeAd2 ad) {
    }
}
