package net.valvinex.support.ui.rate.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows the rate guide once the store opened right after this call is in front.
 */
public final class RateDelayHelper {

    private RateDelayHelper() {
    }

    public static void runAfterDelay(final Context context, long delayMs) {
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, RateResources.getStringValue(appContext, "asr_rate_guide"),
                        Toast.LENGTH_LONG).show();
            }
        }, delayMs);
    }
}
