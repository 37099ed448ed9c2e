/*
 * Shows, refreshes or cancels one status-bar notification that reports how many notifications are
 * held and shows the icons of their apps. showHolderNotification formats the count into a title,
 * dedupes the items per app, fills up to eight icon slots plus an overflow marker in a custom
 * RemoteViews layout, and posts it under the fixed id 785115122; cancelHolderNotification removes
 * that same id. Posting again under the same id replaces the earlier notification instead of
 * adding a second one.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.services.NotificationBroadcast;
import garnorex.coolermaster.cpucooler.phonecooler.util.VersionUtil;

import playup.notification.CoolerNotificationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Build (and update) the Mute Notification in the status bar.
 */
public class HolderNotificationHelper {
    /**
     * Slot views in layout order; fillIconViews indexes this array by position, so it must hold at
     * least eight entries.
     */
    private static final int[] ICON_IDS = {R.id.icon_1, R.id.icon_2, R.id.icon_3, R.id.icon_4,
            R.id.icon_5, R.id.icon_6, R.id.icon_7, R.id.icon_8};

    public static void cancelHolderNotification(Context context) {
        NotificationManagerCompat.from(context).cancel(785115122);
    }

    /**
     * Build and show Mute Notification in the status bar. This can also be used to update the existing Mute Notification.
     */
    public static void showHolderNotification(List<NotificationItem> notifications, Context context) {

        if (!VersionUtil.isAtLeastKitKat())
            return;

        // Format Title
        String quantity = "<font color=#ffde00>" + notifications.size() + "</font>";
        // The count is wrapped in a colour font tag before formatting, so the title goes through
        // Html.fromHtml to render it; for 12 items the format argument is 12 inside that tag.
        String title = context.getResources().getString(R.string.notification_holder_message, quantity);

        // Create View
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.view_holder_notification);
        remoteView.setTextViewText(R.id.notifications_hidden_message, Html.fromHtml(title));

        // Get icons to show (Eliminate duplicates and limit to 8)
        List<NotificationItem> icons = dedupeByApp(notifications);
        // Caps the shown icons at eight; more is true only when at least nine distinct apps
        // remain, and it turns on the three-dots view.
        int len = Math.min(8, icons.size());
        boolean more = icons.size() > 8;
        fillIconViews(context, remoteView, icons.subList(0, len), more);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // For example: garnorex.coolermaster.cpucooler.phonecooler_hiden.
        String channelId = "{app}_hiden".replace("{app}", context.getPackageName());
        // Registers the channel the builder below refers to, under an id derived from the package
        // name.
        CoolerNotificationHelper.createChannel(context,channelId,"Hiden Notification","", NotificationManager.IMPORTANCE_HIGH);
        if (notificationManager == null) {
            return;
        }

        notificationManager.notify(785115122, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification_mutednotification)
                .setCustomContentView(remoteView)
                .setAutoCancel(true)
                .setContentIntent(NotificationBroadcast.getNotificationHolderPendingIntent(context, 785115122))
                .build());
    }

    /**
     * Remove notifications from the same app.
     */
    private static List<NotificationItem> dedupeByApp(List<NotificationItem> icons){
        // A list of zero or one item is returned as is, the same instance rather than a copy.
        if (icons.size() < 2) return icons;
        ArrayList<NotificationItem> ret = new ArrayList<>();
        for (int i = 0; i < icons.size(); i++) {
            boolean repeat = false;
            for (int j = i + 1; j < icons.size(); j++) {
                // An item is dropped when any later item shares its package and icon, so the last
                // item of each app survives in its original position: [A1, B, A2] yields [B, A2].
                if (NotificationItem.isSameApp(icons.get(i), icons.get(j))) {
                    repeat = true;
                    break;
                }
            }
            if (!repeat) {
                ret.add(icons.get(i));
            }
        }
        return ret;
    }

    private static void fillIconViews(Context context, RemoteViews remoteView, List<NotificationItem> notifications, boolean more) {
        int count = notifications.size();
        if (count <= 8) {
            for (int i = 0; i < count; i++) {
                Bitmap icon = notifications.get(i).loadAppIcon(context);
                // A slot whose icon could not be loaded is set GONE instead of being left blank.
                if (icon != null) {
                    remoteView.setImageViewBitmap(ICON_IDS[i], icon);
                    remoteView.setViewVisibility(ICON_IDS[i], View.VISIBLE);
                } else {
                    remoteView.setViewVisibility(ICON_IDS[i], View.GONE);
                }
            }

            // Hides the unused slots; with three items, slots four to eight are set GONE.
            for (int i = count; i < 8; i++) {
                remoteView.setViewVisibility(ICON_IDS[i], View.GONE);
            }
            remoteView.setViewVisibility(R.id.icon_three_dots, more ? View.VISIBLE : View.GONE);
        } else {
            // Callers must pass at most eight items, which showHolderNotification ensures through
            // subList.
            throw new IllegalArgumentException("App icon number must be <= 8");
        }
    }
}
