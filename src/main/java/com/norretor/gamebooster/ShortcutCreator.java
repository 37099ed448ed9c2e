package com.norretor.gamebooster;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * Puts a shortcut to one of this app's activities on the home screen: a pin request on Android O
 * and later, the launcher's INSTALL_SHORTCUT broadcast before.
 */
public final class ShortcutCreator {

    /**
     * @param action    the action of the shortcut's intent; empty for ACTION_MAIN
     * @param duplicate below O, whether the launcher may add the shortcut again when it has one
     */
    public static void create(Context context, String label, Class<?> target, String action,
                              int iconRes, boolean duplicate, String id) {
        Intent intent = new Intent(context, target)
                .setAction(TextUtils.isEmpty(action) ? Intent.ACTION_MAIN : action);
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(label)
                .setIcon(IconCompat.createWithResource(context, iconRes))
                .setIntent(intent)
                .build();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
        } else {
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                    .putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)
                    .putExtra(Intent.EXTRA_SHORTCUT_NAME, label)
                    .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                            Intent.ShortcutIconResource.fromContext(context, iconRes))
                    .putExtra("duplicate", duplicate);
            context.sendBroadcast(install);
        }
    }

    public static void addShortcut(Context context, String label, Class<?> target, int iconRes, String id) {
        create(context, label, target, "", iconRes, true, id);
    }
}
