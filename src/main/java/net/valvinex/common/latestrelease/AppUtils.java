package net.valvinex.common.latestrelease;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

/**
 * Static helpers for the update dialogs: the app's icon and label, opening the store page, and an
 * API level check.
 */
public final class AppUtils {

    public static Drawable getAppIcon(Context context) {
        Drawable drawable;
        try {
            // If this lookup fails for any reason, the library's default update icon is used.
            drawable = context.getPackageManager().getApplicationIcon(context.getPackageName());
        } catch (Exception e) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_def_update_large_icon);
        }
        return drawable;
    }

    public static void openStore(Context context, String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context, such as the application context, start the store
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (TextUtils.isEmpty(appId))
            appId = "market://details?id=" + context.getPackageName();
        else if (!appId.startsWith("market://"))
            appId = "market://details?id=" + appId;
        Uri uri = Uri.parse(appId);
        try {
            intent.setData(uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static boolean isAndroidNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        // The label comes from the manifest and is resolved through PackageManager.
        return info.loadLabel(pm).toString();
    }
}
