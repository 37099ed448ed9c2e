/*
 * Wraps a StatusBarNotification and reads what the notification cleaner needs from it: identity,
 * title and text, content intent, post time, and the posting app's small icon as a bitmap. Two
 * items are equal when their id and package match. isSameApp groups items that share both package
 * and icon, and comparePostTimeDesc orders the newest first.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.service.notification.StatusBarNotification;

import garnorex.coolermaster.cpucooler.phonecooler.util.AppHelper;

public class NotificationItem {

    private final StatusBarNotification statusBarNotification;

    public NotificationItem(StatusBarNotification sbn) {
        this.statusBarNotification = sbn;
    }

    public String getPackageName() {
        return this.statusBarNotification.getPackageName();
    }

    public int getId() {
        return this.statusBarNotification.getId();
    }

    public Notification getNotification() {
        return this.statusBarNotification.getNotification();
    }

    public String getTitle() {
        // Reads the standard title extra; a missing value gives null rather than an empty string.
        CharSequence title = statusBarNotification.getNotification().extras.getCharSequence("android.title");
        return title == null ? null : title.toString();
    }

    public String getText() {
        CharSequence text = statusBarNotification.getNotification().extras.getCharSequence("android.text");
        if (text == null) {
            return null;
        }
        return text.toString();
    }

    public PendingIntent getContentIntent() {
        return this.statusBarNotification.getNotification().contentIntent;
    }

    public long getPostTime() {
        return this.statusBarNotification.getPostTime();
    }

    public Bitmap loadAppIcon(Context context) {
        try {
            Context packageContext = AppHelper.getPackageContext(context, this.statusBarNotification.getPackageName());
            // The icon id belongs to the posting app, so it is resolved against that package's
            // resources. Any exception, for example from a package that cannot be found, yields
            // null, and fillIconViews hides the slot for a null icon.
            return BitmapFactory.decodeResource(packageContext.getResources(), this.statusBarNotification.getNotification().icon);
        }
        catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NotificationItem)) return false;
        return statusBarNotification.getId() == ((NotificationItem) other).getId()
                && statusBarNotification.getPackageName().equals(((NotificationItem) other).getPackageName());
    }

    @Override
    public int hashCode() {
        // Uses only the id, and equal items always share an id, so this stays consistent with
        // equals.
        return 17 * 31 + statusBarNotification.getId();
    }

    public static boolean isSameApp(NotificationItem one, NotificationItem two) {
        return one.getPackageName().equals(two.getPackageName())
                && one.getNotification().icon == two.getNotification().icon;
    }

    public static int comparePostTimeDesc(NotificationItem one, NotificationItem two) {
        // Negates the ascending comparison: post times 2000 and 1000 give -1, which puts the newer
        // item first.
        return Double.compare(one.getPostTime(), two.getPostTime()) * -1;
    }
}
