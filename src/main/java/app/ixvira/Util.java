/*
 * Static helpers that read the device's network state and the app's package details for the event
 * payloads. The two version getters share getPackageInfo, which turns a missing package into null,
 * so both return null instead of throwing.
 */
package app.ixvira;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public final class Util {
    private Util() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static Integer getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The int versionCode is boxed so that null can stand for a missing package.
        return info == null ? null : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static String getInstallSource(Context context) {
        // Null when the platform records no installer for the package, as for an app installed
        // outside a store.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    public static Integer getTargetSdk(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static Integer getOsSdk() {
        return Build.VERSION.SDK_INT;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for no extra sections; only versionCode and versionName are read from
            // the result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
