/*
 * Rotates through the cached ads, returning the same ad for delay consecutive nextAd calls and
 * then moving on, wrapping back to the first. An ad whose package is installed is skipped by
 * saving the next index and calling nextAd again. Index and request count live in AdCache per
 * placement, so the rotation carries over between dispatcher instances.
 */
package app.alvitia;

import android.content.Context;

import app.alvitia.model.CampaignAd;

import java.security.InvalidParameterException;

public class FixedDelayAdDispatcher extends AdDispatcher {

    private final String tag = "FixedDelayAdDispatcher";
    /**
     * Calls per ad before rotating; the constructor rejects zero or negative values.
     */
    private int delay;

    public FixedDelayAdDispatcher(Context context, int delay) {
        super(context);

        if (delay <= 0)
            throw new InvalidParameterException("Invalid Fixed Delay Value. Must be > 0");

        this.delay = delay;
    }

    /**
     * Saves the following index and a zero count, so the repeated nextAd starts a fresh run on the
     * next ad.
     */
    private void advanceIndex(int currentIndex) {
        cache.setCurrentIndex(placementName, currentIndex + 1);
        cache.setRequestCount(placementName, 0);
    }

    @Override
    public CampaignAd nextAd() {
        ads = cache.getCachedAds(placementName);
        if (ads == null || ads.isEmpty())
            return null;

        if(!hasInstalledAd())
            return null;

        int count = cache.getRequestCount(placementName);
        int currentIndex = cache.getCurrentIndex(placementName);

        // Example with delay 3: count 3 at index 1 moves to index 2 with count 0, and this call
        // then stores count 1 for that ad.
        if(count >= delay) {
            currentIndex++;
            count = 0;
        }

        // Wraps both after a rotation past the end and when the list got shorter than the stored
        // index.
        if(currentIndex >= ads.size()) {
            currentIndex = 0;
        }

        CampaignAd ad = ads.get(currentIndex);

        if(!isNotInstalled(ad)){
            advanceIndex(currentIndex);
            return this.nextAd();
        }

        // Index and incremented count are stored only for an ad that is actually returned.
        cache.setCurrentIndex(placementName, currentIndex);
        count++;
        cache.setRequestCount(placementName, count);
        ad.setTrackingParam(placementName);
        return ad;
    }

    @Override
    public void reset() {
        cache.setCurrentIndex(placementName, 0);
        cache.setRequestCount(placementName, 0);
    }
}
