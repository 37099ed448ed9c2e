/*
 * Fills a MatrixNativeAdView from a loaded NativeAd2 campaign and registers the view's parts with
 * that ad. map reads the title, description and call to action from the store listing under the
 * key "default", then the icon and banner from the campaign, and finally passes the view's title,
 * body, call-to-action, icon and media views to registerViews. nativeAd and nativeAdView come from
 * the MatrixNativeAdMapper base; any exception is logged, not thrown.
 */
package com.calrevel.channel.cp;

import android.content.Context;
import android.text.TextUtils;

import app.alvitia.model.CampaignAd;
import app.alvitia.model.StoreListing;
import app.alvitia.nativead.NativeAd2;

import com.calrevel.CalreVelLogger;
import com.calrevel.nativead.MatrixNativeAdMapper;
import com.calrevel.nativead.MatrixNativeAdView;

import java.util.Map;

public class CpNativeAdMapper extends MatrixNativeAdMapper {
    public CpNativeAdMapper(Context context, MatrixNativeAdView nativeAdView) {
        super(context, nativeAdView);
    }

    @Override
    public void map() {
        try {
            if(nativeAdView == null) return;
            // Only NativeAd2 objects are mapped; a null ad or an ad of another type leaves the
            // view untouched.
            if(!(this.nativeAd!=null&&this.nativeAd instanceof NativeAd2)) return;
            NativeAd2 nativeAd2 = (NativeAd2) nativeAd;
            CampaignAd campaign = nativeAd2.getCampaign();
            if(campaign == null) return;

            Map<String, StoreListing> storeListingMap = campaign.getStoreListing();

            // A missing listing map or no "default" entry skips the text fields but still sets the
            // images and registers the views.
            if(storeListingMap != null) {
                StoreListing storeListing = storeListingMap.get("default");
                if (storeListing != null) {
                    nativeAdView.setAdTitle(storeListing.getTitle());
                    nativeAdView.setAdBody(storeListing.getDescription());
                    nativeAdView.setAdCallToAction(storeListing.getCallToAction());
                }
            }

            // A null icon or banner counts as empty and is not set.
            String icon = campaign.getIcon() == null ? "" : campaign.getIcon().trim();
            String banner = campaign.getBanner() == null ? "" : campaign.getBanner().trim();

            // An icon made only of spaces, such as "   ", trims to "" and is skipped.
            if (!TextUtils.isEmpty(icon)) {
                nativeAdView.setAdIcon(icon);
            }
            if (!TextUtils.isEmpty(banner)) {
                nativeAdView.setAdMediaView(campaign.getBanner());
            }
            // Registration happens even when no field was set, using whatever the view returns for
            // each part.
            nativeAd2.registerViews(nativeAdView.getAdTitle(), nativeAdView.getAdBody(),
                    nativeAdView.getAdCallToAction(), nativeAdView.getAdIcon(),
                    nativeAdView.getAdMediaView());

        } catch (Exception e) {
            CalreVelLogger.getInstance(context).log(e);
        }
    }
}
