/*
 * Supplies the event listener that AboutActivity2 reports to. When none is set, it creates a
 * default that only writes screen names and events to ASLogger.
 */
package net.valvinex.common.internal.consent;

import android.app.Activity;
import android.view.View;

import net.valvinex.common.internal.logger.ASLogger;

public class ConsentListenerProvider {
    private Class<? extends AboutActivity2> activityClass;
    private ConsentEventListener listener;

    public ConsentListenerProvider() {
        this.activityClass = AboutActivity2.class;
        this.listener = null;
    }

    /**
     * The listener is created lazily on the first call and then reused, so this never returns
     * null.
     */
    public ConsentEventListener getListener() {
        if (listener == null) listener = new DefaultConsentListener();
        return listener;
    }

    static class DefaultConsentListener implements ConsentEventListener {
        @Override
        public void onScreen(String name, Activity activity) {
            ASLogger.i("OnScreen: " + name + " - Activity: " + activity.getClass().getName());
        }

        @Override
        public void onEvent(String event, View v) {
            ASLogger.i("Event: " + event + " - View: " + v.toString());
        }
    }
}
