/*
 * Native ad that loads one campaign for a placement and lets the host app bind its own views to
 * it. requestAd builds the PlacementController through load on first use and starts a fetch. The
 * controller's callbacks store the campaign, set the loaded flag and notify the listener. Views
 * passed to registerViews report clicks to the listener and open the store page for the current
 * campaign.
 */
package app.alvitia.nativead;

import android.content.Context;
import android.view.View;

import app.alvitia.AdError2;
import app.alvitia.PlacementController;
import app.alvitia.core.AdBase;
import app.alvitia.model.CampaignAd;
import app.alvitia.util.CpUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAd2 extends AdBase<NativeAdListener2, NativeAd2> {

    private CampaignAd campaign;
    private List<View> views = new ArrayList<>();

    public NativeAd2(Context context, String placement) {
        super(context, placement);
    }

    /**
     * Null entries are skipped; each registered view gets a new click listener, and a view
     * registered twice is stored twice.
     */
    public void registerViews(View... viewArray) {
        for (final View view : viewArray) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(NativeAd2.this);
                        }
                        // Before an ad arrives a click still reaches the listener but opens
                        // nothing. A non-null campaign means load has run, so loader is set.
                        if (campaign == null) {
                            return;
                        }
                        loader.pause();
                        CpUtils.openStore(getContext(), campaign);
                    }
                });
                views.add(view);
            }
        }
    }

    @Override
    protected void load() {
        loader = PlacementController.create(getContext())
                .setPlacementName(placement)
                .setListener(new PlacementController.PlacementListener() {
                    @Override
                    public void onAdLoaded(AdError2 error) {
                        loader.stop();
                        if (listener != null) {
                            listener.onError(NativeAd2.this, error);
                        }
                    }

                    @Override
                    public void onAdLoaded(CampaignAd ad) {
                        if (ad != null) {
                            ad.setReferrer(String.format("nt_%s", placement));
                        }
                        loader.start();
                        // The flag is set even when the delivered ad is null.
                        loaded = true;
                        campaign = ad;
                        if (listener != null) {
                            listener.onAdLoaded(NativeAd2.this);
                        }
                    }
                });
    }

    /**
     * Clears the flag before each fetch; the controller is created once and reused by later calls.
     */
    public void requestAd() {
        loaded = false;
        if (loader == null) {
            load();
        }
        loader.loadAd();
    }

    public CampaignAd getCampaign() {
        return campaign;
    }
}
