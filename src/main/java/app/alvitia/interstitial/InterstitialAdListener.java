/*
 * Callbacks an interstitial ad reports to; each passes the ad itself, so one listener can serve
 * several ads, and errors also carry an AdError2.
 */
package app.alvitia.interstitial;

import app.alvitia.AdError2;
import app.alvitia.core.AdListener2;

public interface InterstitialAdListener extends AdListener2 {

    void onAdLoaded(InterstitialAd2 ad);

    void onError(InterstitialAd2 ad, AdError2 error);

    void onAdClicked(InterstitialAd2 ad);

    void onAdImpression(InterstitialAd2 ad);

    void onAdDismissed(InterstitialAd2 ad);
}
