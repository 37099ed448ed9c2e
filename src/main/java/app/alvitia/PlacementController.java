/*
 * Loads one ad for a named placement and reports every outcome through the listener's onAdLoaded
 * overloads, as a CampaignAd or as an AdError2 with a numeric code. loadAd picks or builds a
 * dispatcher for the placement type, asks it for a cached ad and fetches from the server when the
 * cache has expired or gave no ad. setPlacementName must come before loadAd, and the fetch
 * callbacks reuse the dispatcher and name that loadAd set. The lifecycle methods only forward to
 * the Analytics object that loadAd creates.
 */
package app.alvitia;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.alvitia.model.CampaignAd;
import app.alvitia.util.Analytics;
import app.alvitia.util.CpUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PlacementController {

    private Context context;

    private String placementName;

    /**
     * No setter here assigns it, so loadAd fills in "fixed_delay" when it is empty.
     */
    private String placementType;

    private boolean enabled;

    private AdCache cache;

    private AdDispatcher dispatcher;

    /**
     * Dispatchers are kept by type so one rotation object serves repeated loadAd calls.
     */
    private Map<String, AdDispatcher> dispatchers;

    private PlacementListener listener;

    /**
     * Cleared at the start of each loadAd and set only when an ad is handed to the listener.
     */
    private boolean loaded = false;

    private final String inventoryTag = "HouseAdInventory";

    /**
     * Null until loadAd passes its name check, then replaced on each such call.
     */
    private Analytics loader;

    private PlacementController(Context context) {
        this.context = context;
        cache = new AdCache(this.context);
        enabled = true;
        dispatchers = new HashMap<>();
    }

    public static PlacementController create(Context context) {
        return new PlacementController(context);
    }

    private void clearLoaded() {
        loaded = false;
    }

    private void fetchAds() {

        // Query: the app's package name as id, the placement as p, and t=true for debug builds.
        HashMap<String, String> queries = new HashMap<>();

        queries.put( "id", context.getPackageName() );
        queries.put( "p", placementName );

        if(CpUtils.isDebugBuild(context))
            queries.put("t", "true");

        // The cp_placement_server_url setting, when the app has one, names the server asked.
        int serverUrl = context.getResources().getIdentifier("cp_placement_server_url", "string", context.getPackageName());
        // getIdentifier returns 0 when the app defines no such string, which selects the built-in
        // address.
        AndroidNetworking.get(serverUrl != 0 ? context.getString(serverUrl) : "https://api.adnetwork.example/campaigns")
                .addQueryParameter(queries)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // Empty or whitespace-only responses are reported with code 2 and not
                        // cached.
                        if(TextUtils.isEmpty( response ) || response.trim().isEmpty()) {
                            getListener().onAdLoaded(
                                    new AdError2( "Response is blank!", 2 )
                            );
                            return;
                        }

                        // Only the exact text "[]" counts as empty here; anything else is stored
                        // as the new ad list.
                        if(response.equals( "[]" )) {
                            getListener().onAdLoaded(
                                    new AdError2("Response is Ads empty", 0)
                            );
                            return;
                        }

                        // Saving before reset and nextAd is needed because nextAd reads the list
                        // back from the cache; reset starts the new list at index 0 with fresh
                        // counters.
                        cache.saveAds(placementName, response);
                        dispatcher.reset();
                        CampaignAd ad = dispatcher.nextAd();
                        if (ad != null) {
                            loaded = true;
                            getListener().onAdLoaded(ad);
                        }else {
                            getListener().onAdLoaded(
                                    new AdError2("Ads empty", 0)
                            );
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.i("", "onError: ");
                        // Network failures pass on the library's error detail and code.
                        getListener().onAdLoaded(
                                new AdError2(
                                        anError.getErrorDetail(),
                                        anError.getErrorCode()
                                )
                        );
                    }
                });
    }

    /**
     * Lazily installs a listener that ignores both callbacks, so results have somewhere to go when
     * none was set.
     */
    private PlacementListener getListener() {
        if (listener == null) {
            listener = new PlacementListener() {
                @Override
                public void onAdLoaded(CampaignAd ad) {
                }

                @Override
                public void onAdLoaded(AdError2 error) {
                }
            };
        }
        return listener;
    }

    public PlacementController setListener(PlacementListener listener) {
        this.listener = listener;
        return this;
    }

    public PlacementController setPlacementName(String placementName) {
        this.placementName = placementName;
        return this;
    }

    /**
     * Each of the seven lifecycle methods makes one logging call on the Analytics object and does
     * nothing before loadAd has created it.
     */
    public void pause() {
        if (loader != null)
            loader.logNativeClick();
    }

    public void start() {
        if (loader != null)
            loader.logNativeSuccess();
    }

    public void stop() {
        if (loader != null)
            loader.logNativeError();
    }

    public void resume() {
        if (loader != null)
            loader.logInterstitialClick();
    }

    public void reload() {
        if (loader != null)
            loader.logInterstitialSuccess();
    }

    public void dismiss() {
        if (loader != null)
            loader.logInterstitialError();

    }

    public void destroy() {
        if (loader != null)
            loader.logInterstitialImpression();
    }

    public void loadAd() {
        // Cleared first so every error path below leaves loaded false.
        clearLoaded();

        // enabled starts true in the constructor; the disabled case reports code 3.
        if(!enabled) {
            getListener().onAdLoaded(
                    new AdError2("Placement is disabled", 3)
            );
            return;
        }

        if (TextUtils.isEmpty(placementName)) {
            getListener().onAdLoaded(
                    new AdError2("Placement name must be set", 4)
            );
            return;
        }

        loader = new Analytics(context, placementName);

        // An empty type falls back to "fixed_delay", which also decides the dispatcher chosen
        // below.
        if (TextUtils.isEmpty(placementType)) {
            placementType = "fixed_delay";
        }

        // "periodic" gets a five-minute periodic dispatcher; any other type gets a fixed-delay
        // dispatcher showing each ad for 3 requests.
        if (!dispatchers.containsKey(placementType)) {
            switch (placementType) {
                case "periodic":
                    dispatchers.put("periodic", new PeriodicAdDispatcher(context,5, TimeUnit.MINUTES));
                    break;
                default:
                    int defaultVal = 3;
                    dispatchers.put("fixed_delay", new FixedDelayAdDispatcher(context, defaultVal));
            }
        }

        dispatcher = dispatchers.get(placementType);
        // The dispatcher may be shared, so the current placement name is set again before each
        // use.
        dispatcher.setPlacementName(placementName);

        // Asked before the expiry check, so the rotation counters move even when a fetch follows;
        // a fetch then resets them.
        CampaignAd ad = dispatcher.nextAd();

        // A cached ad is used only when the cache is fresh and the dispatcher returned one;
        // otherwise the server is asked.
        if (cache.isCacheExpired(placementName) || ad == null) {
            fetchAds();
        } else {
            // Even a cached ad needs a network connection to be reported; without one the listener
            // gets code 7.
            if (CpUtils.isNetworkAvailable(context)) {
                loaded = true;
                getListener().onAdLoaded(ad);
            } else {
                getListener().onAdLoaded(
                        new AdError2("No internet connection", 7)
                );
            }
        }
    }

    /**
     * The two callbacks share one name and are told apart by argument type.
     */
    public interface PlacementListener {
        void onAdLoaded(AdError2 adError2);
        void onAdLoaded(CampaignAd campaignAd);
    }
}
