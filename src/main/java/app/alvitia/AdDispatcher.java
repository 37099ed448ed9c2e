/*
 * Base for strategies that pick the next ad for a placement from the ads stored in AdCache.
 * Subclasses implement nextAd and reset, refill the shared ads list inside nextAd, and read the
 * placement name set through the chained setter. Install checks use the package manager of a
 * weakly held context.
 */
package app.alvitia;

import android.content.Context;
import android.util.Log;

import app.alvitia.model.CampaignAd;
import app.alvitia.util.CpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AdDispatcher {
    protected List<CampaignAd> ads;
    protected AdCache cache;
    protected String placementName;
    private final String tag = "AdDispatcher";

    /**
     * Only a weak reference is kept; the helpers below read the context back through get().
     */
    private WeakReference<Context> contextRef;

    public AdDispatcher(Context context) {
        contextRef = new WeakReference<>(context);
        cache = new AdCache(contextRef.get());
        Log.i(tag, "AdDispatcher: "+ ads);
    }

    public abstract CampaignAd nextAd();

    public AdDispatcher setPlacementName(String placementName) {
        this.placementName = placementName;
        return this;
    }

    /**
     * Treats the ad id as a package name and returns true when that package is not installed.
     */
    protected boolean isNotInstalled(CampaignAd ad){
       return !CpUtils.isPackageInstalled(contextRef.get().getPackageManager(), ad.getAdId());
    }

    public abstract void reset();

    /**
     * Collects the package name of every ad in ads and returns CpUtils.anyPackageMissing's answer;
     * ads must already be loaded by nextAd.
     */
    protected boolean hasInstalledAd() {
        List<String> pkgs = new ArrayList<>();
        for (CampaignAd ad: ads) {
            pkgs.add(ad.getAdId());
        }

        return CpUtils.anyPackageMissing(contextRef.get().getPackageManager(), pkgs);
    }
}
