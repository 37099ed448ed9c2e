/*
 * Logs ad events to Firebase Analytics under names built from a cp prefix, the ad kind (nt in the
 * native methods, it in the interstitial ones), the placement and the outcome. For placement home,
 * logInterstitialClick logs cp_it_home_click.
 */
package app.alvitia.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    private FirebaseAnalytics firebase;
    private String placement;

    public Analytics(Context context, String placement) {
        firebase = FirebaseAnalytics.getInstance(context);
        this.placement = placement;
    }

    public void logNativeSuccess() {
        logEvent(String.format("cp_nt_%s_success", placement));
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    /**
     * A null bundle logs the event without parameters.
     */
    public void logEvent(String eventName, Bundle bundle) {
        firebase.logEvent(eventName, bundle);
    }

    public void logNativeError() {
        logEvent(String.format("cp_nt_%s_error", placement));
    }

    public void logNativeClick() {
        logEvent(String.format("cp_nt_%s_click", placement));
    }

    public void logInterstitialSuccess() {
        logEvent(String.format("cp_it_%s_success", placement));
    }

    public void logInterstitialError() {
        logEvent(String.format("cp_it_%s_error", placement));
    }

    public void logInterstitialClick() {
        logEvent(String.format("cp_it_%s_click", placement));
    }

    public void logInterstitialImpression() {
        logEvent(String.format("cp_it_%s_impress", placement));
    }

}
