/*
 * Implements the interstitial listener with empty callbacks, so a subclass overrides only the
 * events it needs. The generic onAdLoaded and onAdFailedToLoad receive a GenericAd, cast it to
 * GenericInterstitialAd and forward it, with any failure details, to handleLoaded or handleFailed,
 * hooks that do nothing unless overridden. An ad of another type makes the cast throw
 * ClassCastException.
 */
package garnorex.coolermaster.cpucooler.phonecooler.ads.listener;

import com.calrevel.Channel;
import com.calrevel.GenericAd;
import com.calrevel.interstitial.GenericInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAdListener;

public class InterstitialAdAdapter implements MatrixInterstitialAdListener {

    public void handleLoaded(GenericInterstitialAd ad) {

    }

    public void handleFailed(GenericInterstitialAd ad, Channel channel, String message, int statusCode) {

    }

    @Override
    public void onAdImpression(GenericInterstitialAd ad) {

    }

    @Override
    public void onAdClicked(GenericInterstitialAd ad) {

    }

    @Override
    public void onAdDismissed(GenericInterstitialAd ad) {

    }

    @Override
    public void onAdFailedToLoad(GenericAd ad, Channel channel, String message, int statusCode) {
        handleFailed((GenericInterstitialAd) ad, channel, message, statusCode);
    }

    @Override
    public void onAdLoaded(GenericAd ad) {
        handleLoaded((GenericInterstitialAd) ad);
    }

}
