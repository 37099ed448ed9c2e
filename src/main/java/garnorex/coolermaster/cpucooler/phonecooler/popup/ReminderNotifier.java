/*
 * Posts a reminder notification whose text and title rotate through four message and button string
 * pairs. A counter in AppPreferences picks the pair and is advanced to the next value, with 4
 * wrapping back to 1. Nothing is posted when notifications are disabled, or during hours 1 through
 * 6, when a day marker is set to -1 instead. postReminder creates the channel, the tap intent to
 * MainActivity and the notification under one fixed id, so each new reminder replaces the one
 * before. Exceptions in either method are printed and dropped.
 */
package garnorex.coolermaster.cpucooler.phonecooler.popup;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;
import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;

import java.util.Calendar;

import playup.notification.NotificationHelper;

/**
 * Posts reminder notifications that rotate through four messages and open MainActivity when clicked.
 */
public final class ReminderNotifier {

    public static void showReminder(Context context) {
        try {
            if (!AppPreferences.getInstance().isNotificationEnabled())
                return;

            int notifyTime = AppPreferences.getInstance().getNotificationsPerDay();

            int icon = R.drawable.remind_ic_feature_white;
            // These defaults cover a stored value outside 1..4: the first pair is shown and the
            // counter is left unchanged.
            String message = context.getString(R.string.noti_message_1);
            String button = context.getString(R.string.noti_button_1);

            // Example: a stored 2 shows message 2 with button 4 and stores 3, and a stored 4 shows
            // message 4 and stores 1.
            switch (notifyTime) {
                case 1: //show first notification
                    message = context.getString(R.string.noti_message_1);
                    button = context.getString(R.string.noti_button_1);
                    AppPreferences.getInstance().setNotificationsPerDay(2);
                    break;

                case 2: //show second notification
                    message = context.getString(R.string.noti_message_2);
                    button = context.getString(R.string.noti_button_4);
                    AppPreferences.getInstance().setNotificationsPerDay(3);
                    break;

                case 3: //show third notification
                    message = context.getString(R.string.noti_message_3);
                    button = context.getString(R.string.noti_button_3);
                    AppPreferences.getInstance().setNotificationsPerDay(4);
                    break;

                case 4: //show fourth notification, then start over
                    message = context.getString(R.string.noti_message_4);
                    button = context.getString(R.string.noti_button_4);
                    AppPreferences.getInstance().setNotificationsPerDay(1);
                    break;
            }

            // The counter has already advanced at this point, so a reminder skipped at night still
            // moves the rotation on.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // HOUR_OF_DAY runs from 0 to 23, so hours 1 to 6 skip posting while hour 0 still
            // posts.
            if (hour > 0 && hour < 7) {
                AppPreferences.getInstance().setDayShowNotification(-1);
                return;
            }

            // The same id is used for notify, as the PendingIntent request code and as the extra
            // sent to MainActivity, so posting again replaces the shown notification.
            final int NOTIFICATION_ID = 166967;
            postReminder(context, message, button, icon, NOTIFICATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Post a single reminder notification for the user
     */
    private static void postReminder(Context context, String message, String button, int icon, int NOTIFICATION_ID) {
        try {
            // The channel id is the package name followed by "_reminder".
            String channelId = "{app}_reminder".replace("{app}", context.getPackageName());
            NotificationHelper.createChannel(context, channelId, "Reminder", "", NotificationManager.IMPORTANCE_DEFAULT);
            Intent target = new Intent(context, MainActivity.class);
            // Carries the notification id to MainActivity under "notify_dismiss.id".
            target.putExtra("notify_dismiss.id", NOTIFICATION_ID);
            // NEW_TASK is needed because the context passed in may not be an Activity.
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with this request code, so
            // the intent always carries the current extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, target, PendingIntent.FLAG_CANCEL_CURRENT);

            // The message string becomes the content text and the button string becomes the title.
            NotificationCompat.Builder builder = new NotificationHelper.Builder(context, channelId).setContentText(message)
                    .setContentTitle(button)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(icon)
                    .setColor(R.color.white)
                    .setContentIntent(contentIntent)
                    .setLights(R.color.blue_dark)
                    .create();

            Notification notification = builder.build();
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            notificationManager.notify(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
