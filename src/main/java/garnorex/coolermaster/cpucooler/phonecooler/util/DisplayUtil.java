/*
 * Converts dp to pixels with a display density read once from the default display and cached in a
 * static field for the life of the process; if reading it fails, the density is taken as 1.
 */
package garnorex.coolermaster.cpucooler.phonecooler.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {

    private static float density;

    public static int dpToPx(Context context, int dp) {
        float density = getDensity(context);
        // Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 gives 5 px.
        return (int) (dp * density + 0.5f);
    }

    public static float getDensity(Context context) {
        if (density == 0) {
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                density = displayMetrics.density;
            } catch (Exception e) {
                density = 1;
            }
        }
        return density;
    }

}
