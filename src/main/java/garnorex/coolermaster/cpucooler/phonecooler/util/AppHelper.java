/*
 * Static helpers for app-level tasks: an update check that opens an update dialog only when
 * LatestReleaseManager.isUpdateAvailable accepts the result, home-screen shortcut creation that
 * prints and drops any failure, lookups of another package's icon and context, day counting and
 * file-size text, and a loop that broadcasts each stored calendar item. The class keeps no state
 * of its own; getAppIcon's fallback and sendAlarmBroadcasts depend on the MainApplication and
 * AppDatabase singletons being ready.
 */
package garnorex.coolermaster.cpucooler.phonecooler.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.norretor.gamebooster.BoostUtils;
import com.norretor.gamebooster.GameBoostManager;
import com.norretor.gamebooster.ShortcutCreator;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;
import garnorex.coolermaster.cpucooler.phonecooler.activity.MainApplication;
import garnorex.coolermaster.cpucooler.phonecooler.database.AppDatabase;
import garnorex.coolermaster.cpucooler.phonecooler.feature.coolcalendar.views.CoolCalendarItem;
import garnorex.coolermaster.cpucooler.phonecooler.feature.shortcut.ShortcutActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.ShortcutWifiBoostActivity;

import net.valvinex.common.latestrelease.LatestReleaseManager;
import net.valvinex.common.latestrelease.UpdateCallback;
import net.valvinex.common.latestrelease.UpdateInfo;
import net.valvinex.common.latestrelease.SimpleUpdateDialog;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.ChronoUnit;

import java.util.List;

public class AppHelper {

    /**
     * onSuccess opens the dialog through startUpdateCheck only when isUpdateAvailable returns true
     * for the received info; onCompleted and onError do nothing, so a failed check shows nothing
     * to the user.
     */
    public static void promptUpdate(final Activity activity) {
        LatestReleaseManager.getInstance().checkForUpdate(activity, new UpdateCallback() {
            @Override
            public void onSuccess(UpdateInfo versionInfo) {
                boolean isDefaultLayout = LatestReleaseManager.isUpdateAvailable(activity, versionInfo);
                if (isDefaultLayout) {
                    startUpdateCheck(activity);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Shows the dialog with default options right away, with no availability check of its own.
     */
    public static void startUpdateCheck(final Activity activity) {
        LatestReleaseManager.getInstance().runViewAction(new SimpleUpdateDialog(activity, new SimpleUpdateDialog.Options()));
    }

    public static void addCoolingShortcut(Context context) {
        try {
            ShortcutCreator.addShortcut(context, context.getString(R.string.shortcut_name_cooling), ShortcutActivity.class, R.drawable.ic_shortcut_cool, "shortcut-cool");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addWifiShortcut(Context context) {
        try {
            ShortcutCreator.addShortcut(context, context.getString(R.string.shortcut_name_wifi), ShortcutWifiBoostActivity.class, R.drawable.ic_shortcut_wifi, "shortcut-wifi");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The access policy, home activity, shortcut name and icon are set on the GameBoostManager
     * singleton before createShortcut, which receives only the context; any exception is printed
     * and dropped.
     */
    public static void addGameShortcut(Context context) {
        try {
            GameBoostManager mng = GameBoostManager.getInstance(context);
            mng.setAccessPolicy(true);
            mng.setHomeClass(MainActivity.class);
            mng.setShortcutName(R.string.gameboost_shortcut_name);
            mng.setShortcutIcon(R.drawable.ic_shortcut_game);
            BoostUtils.createShortcut(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppIconUri(PackageManager packageManager, String packageName) {
        String uri = null;
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            uri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + appInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return uri;
    }

    public static Drawable getAppIcon(PackageManager packageManager, String packageName) {
        Drawable icon;

        try {
            icon = packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package falls back to the platform default icon, which needs
            // MainApplication's instance to be set.
            icon = ContextCompat.getDrawable(MainApplication.getInstance(), android.R.drawable.sym_def_app_icon);
        }

        return icon;
    }

    /**
     * A missing package is not handled here; NameNotFoundException goes to the caller.
     */
    public static Context getPackageContext(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.createPackageContext(packageName, 0);
    }

    /**
     * Absolute period between the given epoch time and today.
     */
    public static int daysSince(long time) {
        // Both ends are compared as calendar dates in the system zone, so the time of day is
        // dropped: 23:59 and 00:01 yesterday both count as 1, and a date two days ahead also gives
        // 2 after Math.abs.
        long elapsed = ChronoUnit.DAYS.between(LocalDateTime.ofInstant(
                Instant.ofEpochMilli(time),
                ZoneId.systemDefault()
        ).toLocalDate(), LocalDate.now());
        return Math.abs((int) elapsed);
    }

    public static String[] formatFileSize(long size) {
        // Each unit has two bands: from 10 units up the value is a truncated whole number, between
        // 1 and 10 units it keeps two decimals. Here the bounds are 10 × 1024^4 and 1024^4 bytes.
        if (size >= 10995116277760L) {
            return new String[]{String.valueOf(size / (1024L * 1024L * 1024L * 1024L)), "TB"};
        } else if (size > 1099511627776L) {
            return new String[]{String.valueOf(roundTwoDecimals((float) size / 1099511627776f)), "TB"};
        } else if (size >= 1024 * 1024 * 1024 * 10L) {
            return new String[]{String.valueOf(size / (1024 * 1024 * 1024)), "GB"};
        } else if (size > 1024 * 1024 * 1024) {
            return new String[]{String.valueOf(roundTwoDecimals((float) size / (1024 * 1024 * 1024))), "GB"};
        } else if (size >= 1024 * 1024 * 10) {
            return new String[]{String.valueOf(size / (1024 * 1024)), "MB"};
        } else if (size > 1024 * 1024) {
            return new String[]{String.valueOf(roundTwoDecimals((float) size / (1024 * 1024))), "MB"};
        } else if (size >= 1024 * 10) {
            return new String[]{String.valueOf(size / 1024), "KB"};
        } else {
            // Everything under 10 KB, including 0 and negative sizes, lands here: 1536 bytes gives
            // 1.5 KB and 0 gives 0.0 KB.
            return new String[]{String.valueOf(roundTwoDecimals((float) size / 1024)), "KB"};
        }
    }

    /**
     * Rounds to two places through an int: 1.234 becomes 123.4, then 123, then 1.23.
     */
    private static float roundTwoDecimals(float d) {
        return Math.round(d * 100.0f) / 100.0f;
    }

    public static void sendAlarmBroadcasts(Context context) {
        // An empty list sends nothing; otherwise each item goes out in its own broadcast under the
        // key extra_data.
        AppDatabase appDatabase = AppDatabase.getInstance();

        List<CoolCalendarItem> items = appDatabase.getCoolCalendarItems();
        for (CoolCalendarItem item : items) {
            Intent alarmIntent = new Intent("com.phonecooler.smartcooling.cpucooldown.SET_ALARM");
            alarmIntent.putExtra("extra_data", item);
            context.sendBroadcast(alarmIntent);
        }
    }
}
