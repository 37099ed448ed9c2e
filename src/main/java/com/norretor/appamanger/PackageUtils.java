/*
 * Thin helpers over PackageManager: one fetches PackageInfo by name, throwing when the package is
 * absent. The other checks whether a PackageInfo's requested permissions contain an exact
 * permission name.
 */
package com.norretor.appamanger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static PackageInfo getPackageInfo2(Context context, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public static boolean requestsPermission(PackageInfo ai, String permission) {
        // requestedPermissions is null when the package requests none or the info was fetched
        // without GET_PERMISSIONS.
        if (ai.requestedPermissions == null)
            return false;
        for (String p : ai.requestedPermissions) {
            if (p.equals(permission))
                return true;
        }
        return false;
    }
}
