/*
 * Static helpers used by the rate screens. They open the store listing for a package, and they
 * build a feedback e-mail whose subject and body are filled with the package name, version, app
 * label, OS release and device brand and model. The version name comes from the app's BuildConfig
 * by reflection, with PackageManager as the fallback. The lookups catch their own exceptions and
 * return an empty string instead of throwing.
 */
package net.valvinex.support.ui.rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import net.valvinex.support.ui.rate.guide.RateResources;

import java.lang.reflect.Field;

public class RateUtils {

    public static void openStoreForApp(Context context) {
        final String appPackageName = context.getPackageName();
        openStoreListing(context, appPackageName);
    }

    public static void openStoreListing(Context context, String appPackageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The market scheme is only handled when a store app is installed.
        final Uri uri = Uri.parse("market://details?id=" + appPackageName);

        try {
            intent.setData(uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    /**
     * Opens an e-mail chooser for sending feedback to the given address.
     */
    public static void sendFeedbackEmail(Context context, String mailTo) {
        final String appId = context.getPackageName();
        final String versionName = getVersionName(context);
        final String appName = getAppName(context);
        final String osVersion = android.os.Build.VERSION.RELEASE;
        final String deviceInfo = Build.BRAND + " - " + Build.MODEL;

        final Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + mailTo));
        // The format arguments are filled in this order: subject gets package, version and OS
        // release, and body gets label, version, device and OS release.
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(RateResources
                .getStringId(context, "asr_feedback_subject"), appId, versionName, osVersion));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(RateResources
                .getStringId(context, "asr_feedback_content"), appName, versionName, deviceInfo, osVersion));

        context.startActivity(Intent.createChooser(intent, RateResources
                .getStringValue(context, "asr_feedback_title_chooser")));
    }

    public static String getVersionName(Context context) {
        String videoName = "";
        try {
            // BuildConfig is looked up under the package name, so this only works when the app's
            // code lives in a package equal to its application id.
            Class<?> config = Class.forName(context.getPackageName() + ".BuildConfig");
            Field versionName = config.getField("VERSION_NAME");
            videoName = (String) versionName.get(null);

        } catch (Exception e) {
            e.printStackTrace();
            // Fallback: the installed package's version name; if this also fails, the empty string
            // set above is returned.
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                videoName = packageInfo.versionName;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return videoName;
    }

    public static String getAppName(Context context) {
        try {
            final PackageManager pm = context.getPackageManager();
            // On any failure, such as an unknown package, the label falls back to an empty string.
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return pm.getApplicationLabel(ai).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
