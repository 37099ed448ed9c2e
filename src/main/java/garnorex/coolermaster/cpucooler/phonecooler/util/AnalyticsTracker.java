/*
 * Keeps one process-wide FirebaseAnalytics wrapper. getInstance returns null until init has run,
 * and calling init again replaces the instance. logEvent sends the event name with an empty
 * parameter bundle.
 */
package garnorex.coolermaster.cpucooler.phonecooler.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * App-wide event logger over Firebase Analytics. init must run first (MainApplication does it).
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    private final FirebaseAnalytics firebase;

    private AnalyticsTracker(Context context) {
        firebase = FirebaseAnalytics.getInstance(context);
    }

    public static void init(Context context) {
        instance = new AnalyticsTracker(context);
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void logEvent(String event) {
        firebase.logEvent(event, new Bundle());
    }
}
