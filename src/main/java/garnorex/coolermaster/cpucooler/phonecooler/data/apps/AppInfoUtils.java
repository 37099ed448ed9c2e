/*
 * Turns Android ApplicationInfo records into AppInfo objects and classifies them. createAppInfo
 * reads the label, enabled state and first-install time, and picks a category through getCategory,
 * which chains isUserApp, isSystemApp and hasNoLaunchIntent. The other helpers query the
 * PackageManager and turn lookup failures into false, 0 or null instead of throwing.
 */
package garnorex.coolermaster.cpucooler.phonecooler.data.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import garnorex.coolermaster.cpucooler.phonecooler.util.Preconditions;

public final class AppInfoUtils {

    /**
     * True only when info is non-null, its package name does not contain this app's own package
     * name as a substring, and the package manager still returns package info for it. Any
     * exception leaves the result false.
     */
    public static boolean isOtherInstalledApp(ApplicationInfo info, Context context) {
        boolean isExists = false;

        if (info != null && !info.packageName.contains(context.getPackageName())) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(info.packageName, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    isExists = true;
                }
            } catch (Exception e) {
            }
        }
        return (isExists);
    }

    /**
     * requireNonNull rejects a null info before anything else runs. Any failure while loading the
     * label, category or install time is swallowed and null is returned, so callers must check the
     * result. Size is not set here and stays 0.
     */
    public static AppInfo createAppInfo(ApplicationInfo info, PackageManager manager) {
        Preconditions.requireNonNull(info);

        AppInfo.AppInfoBuilder appInfoBuilder;
        AppInfo appInfo = null;
        try {
            appInfoBuilder = new AppInfo.AppInfoBuilder(
                    info.packageName,
                    info.loadLabel(manager).toString(),
                    getCategory(info, manager))
                    .withEnabled(isEnabled(info))
                    .withFirstInstallTime(getInstallTime(info.packageName, manager));
            appInfo = appInfoBuilder.build();
        } catch (Exception e) {
        }
        return appInfo;

    }

    /**
     * Returns the package's first install time in milliseconds, or 0 when the package is not
     * found.
     */
    public static long getInstallTime(String pkgName, PackageManager pckMngr) {
        PackageInfo pi = null;
        try {
            pi = pckMngr.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (pi == null)
            return 0;

        return pi.firstInstallTime;
    }

    /**
     * Works in two stages. A package without the system or updated-system flag is rejected at
     * once. A flagged package counts as system only if its first signature equals the first
     * signature of the package named android.
     */
    public static boolean isSystemApp(ApplicationInfo info, PackageManager manager) {
        boolean isSysApp = (info.flags & (ApplicationInfo.FLAG_SYSTEM |
                ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;

        if (!isSysApp) {
            return isSysApp;
        }

        try {
            // if the application shares same signature
            // contained specifically in the OS
            PackageInfo appInfo = manager.getPackageInfo(info.packageName, PackageManager.GET_SIGNATURES);
            PackageInfo platformInfo = manager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            isSysApp = appInfo != null && appInfo.signatures != null
                    && platformInfo.signatures[0].equals(appInfo.signatures[0]);
        } catch (PackageManager.NameNotFoundException e) {
            isSysApp = false;
        }

        return isSysApp;
    }

    /**
     * Only the two system flags are tested, so an updated system app is not a user app.
     */
    public static boolean isUserApp(ApplicationInfo info) {
        return (info.flags & (ApplicationInfo.FLAG_SYSTEM |
                ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0;
    }

    public static boolean isEnabled(ApplicationInfo info) {

        return (info.enabled);
    }

    public static boolean hasNoLaunchIntent(PackageManager manager, String packageName) {
        Intent launchIntent = manager.getLaunchIntentForPackage(packageName);

        return (launchIntent == null);
    }

    /**
     * Order matters: a user app returns USER before any package lookup is made. A flagged app that
     * fails the signature test but is enabled and has no launcher intent becomes SYSTEM. Example:
     * a flagged, enabled, differently signed package that has a launcher activity ends up
     * PREINSTALLED.
     */
    public static AppCategory getCategory(ApplicationInfo info, PackageManager manager) {
        if (isUserApp(info))
            return AppCategory.USER;
        // a system application if it is signed with the platform key
        // or is enabled and has no launch intent
        if (isSystemApp(info, manager)
                || isEnabled(info) && hasNoLaunchIntent(manager, info.packageName))
            return AppCategory.SYSTEM;

        return AppCategory.PREINSTALLED;
    }
}
