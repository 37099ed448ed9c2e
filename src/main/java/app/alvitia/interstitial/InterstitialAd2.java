/*
 * Wraps an interstitial placement: load2 starts a load through a PlacementController, and show
 * launches CpInterstitialActivity and listens for local broadcasts about that ad. Broadcasts count
 * only when their "broadcast" extra equals this instance's requestTime, and each is turned into a
 * listener callback. The loaded flag stops a second load report until an impression resets it, and
 * the receiver is dropped on close or error.
 */
package app.alvitia.interstitial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.alvitia.AdError2;
import app.alvitia.PlacementController;
import app.alvitia.core.AdBase;
import app.alvitia.model.CampaignAd;

public class InterstitialAd2 extends AdBase<InterstitialAdListener, InterstitialAd2> {
    private final String TAG = "InterstitialAd";
    /**
     * Fixed at construction and used as a tag: show passes it to the activity and
     * sendLocalBroadcast stamps it on outgoing intents, so several ads can share the same actions.
     */
    private long requestTime = System.currentTimeMillis();
    private BroadcastReceiver receiver;

    public InterstitialAd2(Context context, String placement) {
        super(context, placement);
    }

    public void load2() {
        loaded = false;
        // load builds the loader on first use; later calls reuse it.
        if (loader == null) {
            load();
        }
        loader.loadAd();
    }

    public void show() {
        // Drops any receiver from an earlier show so the same ad never gets each event twice.
        unregisterReceiver();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleIntent(intent);
            }
        };
        LocalBroadcastManager.getInstance(getContext().getApplicationContext())
                .registerReceiver(receiver, buildFilter());
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
        Intent intent = new Intent(getContext(), CpInterstitialActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("placement", placement)
                .putExtra("broadcast", requestTime);
        Log.i(TAG, "show: " + placement);
        getContext().startActivity(intent);
    }

    private void handleIntent(Intent intent) {
        if (!matchesRequest(intent)) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (listener == null) {
            return;
        }

        switch (action) {
            case "app.alvitia.LOAD":
                if (loaded) {
                    return;
                }
                listener.onAdLoaded(this);
                loaded = true;
                break;
            case "app.alvitia.IMPRESS":
                listener.onAdImpression(this);
                // Cleared so the next LOAD broadcast is reported again.
                loaded = false;
                break;
            case "app.alvitia.CLICK":
                listener.onAdClicked(this);
                break;
            case "app.alvitia.CLOSE":
                listener.onAdDismissed(this);
                // Close ends this showing, so further broadcasts are no longer received until show
                // registers again.
                unregisterReceiver();
                break;
            case "app.alvitia.ERROR":
                String error_message = intent.getStringExtra("error_message");
                // Falls back to code 5 when the sender sets no code.
                int error_code = intent.getIntExtra("error_code", 5);
                AdError2 error = new AdError2(error_message, error_code);
                listener.onError(this, error);
                unregisterReceiver();
                break;
        }
    }

    // Only broadcasts tagged with this ad's request time belong to it.
    private boolean matchesRequest(Intent intent) {
        // Intents without the extra read as -1, which a currentTimeMillis value does not equal, so
        // they are ignored.
        long broadcast = intent.getLongExtra("broadcast", -1);
        return requestTime == broadcast;
    }

    private static IntentFilter buildFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.alvitia.LOAD");
        filter.addAction("app.alvitia.IMPRESS");
        filter.addAction("app.alvitia.CLICK");
        filter.addAction("app.alvitia.CLOSE");
        filter.addAction("app.alvitia.ERROR");
        return filter;
    }

    static void sendLocalBroadcast(Context context, long requestTime, Intent intent) {
        intent.putExtra("broadcast", requestTime);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    private void unregisterReceiver() {
        // Errors from unregistering are printed and swallowed so close and error handling still
        // finish.
        try {
            if (getContext() != null && receiver != null) {
                LocalBroadcastManager.getInstance(getContext().getApplicationContext())
                        .unregisterReceiver(receiver);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void load() {
        loader = PlacementController.create(getContext())
                .setPlacementName(placement)
                .setListener(new PlacementController.PlacementListener() {
                    @Override
                    public void onAdLoaded(AdError2 error) {
                        // A failed placement load arrives through this overload and is passed on
                        // as onError.
                        if (listener != null) {
                            listener.onError(InterstitialAd2.this, error);
                        }
                    }

                    @Override
                    public void onAdLoaded(CampaignAd campaign) {
                        if (loaded) {
                            return;
                        }
                        // Set first, so any later load result is skipped until load2 or an
                        // impression clears the flag.
                        loaded = true;
                        loader.reload();
                        if (listener != null) {
                            listener.onAdLoaded(InterstitialAd2.this);
                        }
                    }
                });
    }
}
