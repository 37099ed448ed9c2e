/*
 * Static helpers for the booster screens: byte-count formatting for memory text, a system-app test
 * that filters the game list, status-bar tinting, and shortcut creation, which also sets the
 * preference flag that the shortcut's target screen checks.
 */
package com.norretor.gamebooster;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import java.math.BigDecimal;

public final class BoostUtils {

    /**
     * Picks the largest 1024-based unit the size reaches and returns {number, unit}: 1610612736
     * gives {"1.5", "GB"}, 1536 gives {"1.5", "KB"}, and anything below 1024, negatives included,
     * stays in KB.
     */
    public static String[] formatSize(long size) {
        final String[] sizeData = new String[]{"0", "KB"};

        if (size >= 1073741824) {
            sizeData[0] = formatDecimal(size /1073741824d, 1);
            sizeData[1] = "GB";
        } else if (size >= 1048576) {
            sizeData[0] = formatDecimal(size / 1048576d, 1);
            sizeData[1] = "MB";
        } else {
            sizeData[0] = formatDecimal(size / 1024d, 1);
            sizeData[1] = "KB";
        }

        return sizeData;
    }

    public static String formatDecimal(double value, int scale) {

        // new BigDecimal(double) keeps the exact binary value, so half-down rounding changes only
        // exact ties: 0.25 becomes "0.2".
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    public static boolean isSystemApp(Context context, String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            return  ((info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM);
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup failure, such as a package that is not installed, counts as a system app,
            // so callers that skip system apps skip it too.
            return true;
        }
    }

    public static void applyStatusBarColor(Activity activity, @ColorRes int resColor) {
        // Change status bar for lollipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor shows only when the window draws system bar backgrounds and is not
            // translucent; below Lollipop nothing changes.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Finally change the color
            window.setStatusBarColor(ContextCompat.getColor(activity, resColor));
        }
    }

    public static void createShortcut(Context context) {
        GameBoostManager manager = GameBoostManager.getInstance(context);
        final String shortLabel = context.getString(manager.getShortcutName());
        final int resShortCutIcon = manager.getShortcutIcon();
        final String shortCutId = manager.getShortcutId();

        // GameBoostOutsideActivity will not open until this flag is true.
        PreferenceHelper.getInstance(context).setFlag("access_policy", true);

        ShortcutCreator.create(context, shortLabel, GameBoostOutsideActivity.class, "", resShortCutIcon, true, shortCutId);
    }
}
