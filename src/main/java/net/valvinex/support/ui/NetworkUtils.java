/*
 * Reports whether the device has an active network that is connected, treating a missing
 * connectivity service like no network.
 */
package net.valvinex.support.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkUtils {

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network yields null here, and so false.
        NetworkInfo activeNetworkInfo = connectivityManager == null? null : connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
