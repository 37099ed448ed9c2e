/*
 * Native ad counterpart of the interstitial adapter: impression and click callbacks are empty,
 * while the generic load and failure callbacks cast the ad to GenericNativeAd and pass it to
 * handleLoaded or handleFailed, empty hooks for subclasses. Because the class is abstract, it can
 * only be used through a subclass.
 */
package garnorex.coolermaster.cpucooler.phonecooler.ads.listener;

import com.calrevel.Channel;
import com.calrevel.GenericAd;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAdListener;

public abstract class NativeAdAdapter implements MatrixNativeAdListener {

    public void handleLoaded( GenericNativeAd ad ){

    }

    public void handleFailed( GenericNativeAd ad, Channel channel, String message, int statusCode ){

    }

    @Override
    public void onAdImpression(GenericNativeAd ad) {

    }

    @Override
    public void onAdClicked(GenericNativeAd ad) {

    }


    @Override
    public void onAdFailedToLoad(GenericAd ad, Channel channel, String message, int statusCode) {
        handleFailed((GenericNativeAd) ad, channel, message, statusCode);
    }

    @Override
    public void onAdLoaded(GenericAd ad) {
        handleLoaded((GenericNativeAd) ad);
    }
}
