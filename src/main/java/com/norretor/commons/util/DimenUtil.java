/*
 * Converts density-independent pixels to pixels and reads the screen width in pixels.
 */
package com.norretor.commons.util;

import android.content.Context;
import android.content.res.Resources;

public final class DimenUtil {

    private DimenUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        // Math.round goes to the nearest pixel: 10 dp at density 2.625 is 26.25, which gives 26
        // px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Uses the system display metrics, for callers without a Context.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
