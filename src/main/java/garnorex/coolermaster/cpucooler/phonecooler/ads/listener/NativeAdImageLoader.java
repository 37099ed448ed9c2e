/*
 * Fills native ad image views by loading each URL into its ImageView through Picasso's shared
 * instance, which fetches asynchronously. Icons and banners show their placeholder drawable until
 * the image arrives, while the AdChoices image has no placeholder.
 */
package garnorex.coolermaster.cpucooler.phonecooler.ads.listener;

import android.widget.ImageView;

import com.calrevel.nativead.MatrixNativeAdViewListener;
import com.squareup.picasso.Picasso;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class NativeAdImageLoader implements MatrixNativeAdViewListener {

    @Override
    public void loadIcon(String url, ImageView target) {
        Picasso.get().load(url).placeholder(R.drawable.ad_ic_placeholder_icon).into(target);
    }

    @Override
    public void loadAdChoice(String url, ImageView target) {
        Picasso.get().load(url).into(target);
    }

    @Override
    public void loadBanner(String url, ImageView target) {
        Picasso.get().load(url).placeholder(R.drawable.ad_ic_placeholder_banner).into(target);
    }
}
