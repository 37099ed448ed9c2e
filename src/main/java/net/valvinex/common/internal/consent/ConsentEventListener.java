/*
 * Receives screen-open and click notifications from the consent screens.
 */
package net.valvinex.common.internal.consent;

import android.app.Activity;
import android.view.View;

public interface ConsentEventListener {
    void onScreen(String name, Activity activity);
    void onEvent(String event, View v);
}
