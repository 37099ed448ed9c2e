/*
 * Rotates through the cached ads on a clock: the same ad is returned until the period has passed
 * since the stored start time, then the next one, wrapping to the first. An installed ad is
 * skipped by saving the next index with the current time and running nextAd again. Index and start
 * time are kept per placement in AdCache.
 */
package app.alvitia;

import android.content.Context;

import app.alvitia.model.CampaignAd;

import java.util.concurrent.TimeUnit;

public class PeriodicAdDispatcher extends AdDispatcher {

    /**
     * Both defaults are replaced by the constructor arguments.
     */
    private long period = 0;
    private TimeUnit unit = TimeUnit.MINUTES;

    public PeriodicAdDispatcher(Context context, long period, TimeUnit unit) {
        super(context);
        this.period = period;
        this.unit = unit;
    }

    private void advanceIndex(int currentIndex) {
        cache.setCurrentIndex(placementName, currentIndex + 1);
        cache.setPeriodicTime(placementName, System.currentTimeMillis());
    }

    @Override
    public CampaignAd nextAd() {
        ads = cache.getCachedAds(placementName);

        if (ads == null || ads.isEmpty())
            return null;

       if(!hasInstalledAd())
           return null;

        // Example: period 5 with MINUTES gives 300,000 ms.
        long millis = unit.toMillis(period);
        long lastTime = cache.getPeriodicTime(placementName);

        // A stored 0 means never started or just reset, so the period begins now.
        if (lastTime == 0) {
            lastTime = System.currentTimeMillis();
        }

        int currentIndex = cache.getCurrentIndex(placementName);
        // Moves at most one ad per call, however many periods have passed, and restarts the clock
        // from now.
        if(System.currentTimeMillis() - lastTime > millis) {
            currentIndex++;
            lastTime = System.currentTimeMillis();
        }

        if(currentIndex >= ads.size()) {
            currentIndex = 0;
        }

        CampaignAd ad = ads.get(currentIndex);

        // The installed ad's next index and the current time are saved before retrying, giving the
        // next ad a full period.
        if(!isNotInstalled(ad)){
            advanceIndex(currentIndex);
            return this.nextAd();
        }

        cache.setCurrentIndex(placementName, currentIndex);
        // lastTime is unchanged unless the period elapsed or had not started, so the clock keeps
        // running across calls.
        cache.setPeriodicTime(placementName, lastTime);
        ad.setTrackingParam(placementName);
        return ad;
    }

    @Override
    public void reset() {
        cache.setCurrentIndex(placementName, 0);
        cache.setPeriodicTime(placementName, 0);
    }
}
