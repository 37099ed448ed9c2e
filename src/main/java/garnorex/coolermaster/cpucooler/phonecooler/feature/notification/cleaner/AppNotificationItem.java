/*
 * Builds one list row per installed app from AppInfo records and orders the rows so muted apps
 * come first, then by name. fromNotifications maps each AppInfo through fromNotification, which
 * fills packageName, appName from the label and appLabel from AppHelper.getAppIconUri. The muted
 * flag starts false and must be set by the caller before sorting.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.content.pm.PackageManager;

import garnorex.coolermaster.cpucooler.phonecooler.data.apps.AppInfo;
import garnorex.coolermaster.cpucooler.phonecooler.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class AppNotificationItem implements Comparable {

    public final String packageName;
    public final String appName;
    public final String appLabel;

    /**
     * Not set by the constructor, so a freshly built item stays unmuted until setMuted runs.
     */
    private boolean muted;

    public AppNotificationItem(String packageName,  String appName, String appLabel) {
        this.packageName = packageName;
        this.appName = appName;
        this.appLabel = appLabel;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public int compareTo(Object other) {
        return compareByMutedThenName((AppNotificationItem) other);
    }

    public int compareByMutedThenName(AppNotificationItem other) {
        // Muted items sort before unmuted ones: if this item is unmuted and the other is muted the
        // result is 1, and the reverse gives -1.
        int compareByMuted = (muted == other.muted) ? 0 : (!muted ? 1 : -1);
        if (compareByMuted != 0) {
            return compareByMuted;
        }

        if (appName != null && other.appName != null) {
            return appName.compareTo(other.appName);
        }

        // Reached only when at least one name is null: null names sort after non-null ones, and
        // two nulls compare equal.
        return (appName == null) ? ((other.appName == null) ? 0 : 1) : -1;
    }

    public static List<AppNotificationItem> fromNotifications(List<AppInfo> apps, PackageManager pm) {
        List<AppNotificationItem> appNotificationItems = new ArrayList<>(apps.size());
        for (AppInfo info: apps) {
            appNotificationItems.add(fromNotification(info, pm));
        }
        return appNotificationItems;
    }

    private static AppNotificationItem fromNotification(AppInfo info, PackageManager pm) {
        String pkg = info.getPackageName();
        return new AppNotificationItem(pkg, info.getLabel(), AppHelper.getAppIconUri(pm,pkg));
    }
}
