/*
 * Lists the four permissions that are switched on in system settings instead of being granted
 * through a runtime prompt. Each is paired with the string that tells the user what to enable. The
 * of method turns a permission name into its constant, and PermissionInfo uses it to mark a
 * permission as special. isGranted asks the system whether the switch is on, and getSettingsIntent
 * builds the Intent for the screen that holds the switch.
 */
package com.norretor.runtimepermission.model;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.norretor.runtimepermission.R;

/**
 * A permission that is not requested at run time but switched on in a settings screen. Each one
 * knows its own grant check and its settings screen.
 */
public enum SpecialPermission {
    USAGE_STATS(Manifest.permission.PACKAGE_USAGE_STATS, R.string.rtp_guide_usage_stats),
    WRITE_SETTINGS(Manifest.permission.WRITE_SETTINGS, R.string.rtp_guide_write_settings),
    OVERLAY(Manifest.permission.SYSTEM_ALERT_WINDOW, R.string.rtp_guide_overlay),
    NOTIFICATION_ACCESS(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE,
            R.string.rtp_guide_notification_access);

    private final String permission;
    private final int guideRes;

    SpecialPermission(String permission, int guideRes) {
        this.permission = permission;
        this.guideRes = guideRes;
    }

    /**
     * Returns the special permission of that name, or null for an ordinary runtime permission.
     */
    public static SpecialPermission of(String permission) {
        // Matches the exact name. A null or unknown name returns null.
        for (SpecialPermission special : values()) {
            if (special.permission.equals(permission)) {
                return special;
            }
        }
        return null;
    }

    /**
     * Returns the constant itself.
     */
    public SpecialPermission getType() {
        return this;
    }

    /**
     * The text that tells what to switch on in the settings screen.
     */
    public int getGuideRes() {
        return guideRes;
    }

    public boolean isGranted(Activity activity) {
        switch (this) {
            case USAGE_STATS:
                // Usage access is an app-op, checked for this app's uid and package. Only
                // MODE_ALLOWED counts as granted, so a default or ignored mode reads as not
                // granted. Below Lollipop the check is skipped and the permission counts as
                // granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return true;
                AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                        activity.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            case WRITE_SETTINGS:
                // Below Marshmallow the permission counts as granted without a check. The same
                // rule holds for the overlay case.
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity);
            case OVERLAY:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
            // Only NOTIFICATION_ACCESS reaches this branch, because the other three cases return
            // above. Access is on when this app's package is among the enabled listener packages.
            default:
                return NotificationManagerCompat.getEnabledListenerPackages(activity)
                        .contains(activity.getPackageName());
        }
    }

    public Intent getSettingsIntent(Activity activity) {
        // Only the write-settings and overlay screens take this package URI, which opens them on
        // this app's entry. The usage-access and notification-listener Intents carry no data.
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        switch (this) {
            case USAGE_STATS:
                return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            case WRITE_SETTINGS:
                return new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri);
            case OVERLAY:
                return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
            default:
                return new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        }
    }
}
