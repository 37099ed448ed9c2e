/*
 * Static helpers for the exit screens: tinting the status bar from a color resource, and checking
 * for an active, connected network.
 */
package valvinex.exitad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class ExitUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        try {
            // setStatusBarColor exists only from API 21, so older versions leave the bar
            // untouched. The draws-backgrounds flag must be on and translucency off for the color
            // to show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(ContextCompat.getColor(activity, color));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isNetworkConnected(Context context) {
        // Returns false for a null context, a missing connectivity service or no active network.
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

}
