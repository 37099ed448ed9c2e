/*
 * Keeps each placement's ad state in a private SharedPreferences file: the raw ad response and
 * when it was saved, the rotation index, the request count and a periodic timestamp. Every key is
 * a fixed prefix followed by the placement name, so placements never overwrite one another. Each
 * write goes through one shared editor and is committed with apply(), without waiting for the
 * disk.
 */
package app.alvitia;

import android.content.Context;
import android.content.SharedPreferences;

import app.alvitia.model.CampaignAd;
import app.alvitia.util.CpUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

final class AdCache {

    private SharedPreferences preferences;
    /**
     * Created once in the constructor and reused; each setter puts one change and applies it
     * straight away.
     */
    private SharedPreferences.Editor editor;
    private final String dataKey = "key_cache_data";
    private final String timeKey = "key_cache_time";
    private final String periodKey = "key_cache_period";

    AdCache(Context context) {
        preferences = context.getSharedPreferences("cross_promotion_cache", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    private long getCachePeriod() {
        // No method here writes periodKey, so unless the file already holds it the period is one
        // hour (3,600,000 ms).
        return preferences.getLong(periodKey, TimeUnit.HOURS.toMillis(1));
    }

    private long getCacheTime(String placementName) {
        // Returns 0 for a placement that was never saved, which makes isCacheExpired true for it.
        return preferences.getLong(timeKey + placementName, 0);
    }

    final List<CampaignAd> getCachedAds(String placementName) {
        String response = preferences.getString(dataKey + placementName, "");
        return CpUtils.parseAds(response);
    }

    final void setRequestCount(String placementName, int count) {
        editor.putInt("k_request_count" + placementName, count).apply();
    }

    final void setPeriodicTime(String placementName, long time) {
        editor.putLong("k_periodic_time" + placementName, time).apply();
    }

    final void saveAds(String placementName, String ads) {
        // The response and its save time go in one apply, so the time always belongs to the stored
        // response.
        editor.putString(dataKey + placementName, ads)
                .putLong(timeKey + placementName, System.currentTimeMillis())
                .apply();
    }

    final int getRequestCount(String placementName) {
        return preferences.getInt("k_request_count" + placementName, 0);
    }

    final void setCurrentIndex(String placementName, int index) {
        editor.putInt("k_current_index" + placementName, index).apply();
    }

    final int getCurrentIndex(String placementName) {
        return preferences.getInt("k_current_index" + placementName, 0);
    }

    final long getPeriodicTime(String placementName) {
        return preferences.getLong("k_periodic_time" + placementName, 0);
    }

    final boolean isCacheExpired(String placementName) {
        // Example: saved at 1,000,000 and now 4,700,000 gives 3,700,000 > 3,600,000, so expired;
        // at exactly one hour the strict > still counts it as fresh.
        return System.currentTimeMillis() - getCacheTime(placementName) > getCachePeriod();
    }
}
