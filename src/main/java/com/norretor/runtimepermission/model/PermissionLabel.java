/*
 * Maps permission names to the group shown to the user, and each group to its string resource. The
 * of method scans the constants in declaration order and returns the first one whose list holds
 * the name. Any name not listed falls back to OTHER, including null, because equals(null) is
 * false.
 */
package com.norretor.runtimepermission.model;

import android.Manifest;
import android.content.Context;

import com.norretor.runtimepermission.R;

/**
 * The human-readable group of a permission, shown on the landing page and in the settings dialog.
 */
public enum PermissionLabel {
    STORAGE(R.string.rtp_label_storage,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    LOCATION(R.string.rtp_label_location,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
    USAGE_STATS(R.string.rtp_label_usage_stats, Manifest.permission.PACKAGE_USAGE_STATS),
    WRITE_SETTINGS(R.string.rtp_label_write_settings, Manifest.permission.WRITE_SETTINGS),
    OVERLAY(R.string.rtp_label_overlay, Manifest.permission.SYSTEM_ALERT_WINDOW),
    NOTIFICATION_ACCESS(R.string.rtp_label_notification_access,
            Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE),
    /**
     * Lists no names, so of reaches OTHER only through its fallback return.
     */
    OTHER(R.string.rtp_label_other);

    private final int labelRes;
    private final String[] permissions;

    PermissionLabel(int labelRes, String... permissions) {
        this.labelRes = labelRes;
        this.permissions = permissions;
    }

    public static PermissionLabel of(String permission) {
        for (PermissionLabel label : values()) {
            for (String name : label.permissions) {
                if (name.equals(permission)) {
                    return label;
                }
            }
        }
        return OTHER;
    }

    /**
     * Resolved against the given context on every call, so the text follows that context's locale.
     */
    public String getLabel(Context context) {
        return context.getString(labelRes);
    }
}
