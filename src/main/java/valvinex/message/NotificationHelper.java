/*
 * Registers the msc_messages channel on API 26 and later and posts a notification for a message
 * through it. The message id serves as both the notification id and the PendingIntent request
 * code. So each message gets its own notification and tap intent, and a repeat for the same id
 * replaces the earlier one.
 */
package valvinex.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Posts one notification per received message; tapping it opens the message in
 * MessageCenterActivity.
 */
class NotificationHelper {

  private static final String CHANNEL_ID = "msc_messages";

  static void init(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      if (manager != null) {
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.msc_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
      }
    }
  }

  static void showNotification(Context context, Message2 message) {
    Intent intent = new Intent(context, MessageCenterActivity.class)
            .putExtra("from_noti", true)
            .putExtra("msc_id", message.getId())
            .putExtra("msc_title", message.getTitle())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    int flags = PendingIntent.FLAG_UPDATE_CURRENT;
    // The immutable flag is added only from API 23; older versions use FLAG_UPDATE_CURRENT alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      flags |= PendingIntent.FLAG_IMMUTABLE;
    }
    PendingIntent contentIntent = PendingIntent.getActivity(context, message.getId(), intent, flags);

    // A notification title, when set, takes precedence over the message title.
    String title = TextUtils.isEmpty(message.getNotiTitle()) ? message.getTitle() : message.getNotiTitle();
    // The small icon is the app's launcher icon, and auto-cancel removes the notification once it
    // is tapped.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.getApplicationInfo().icon)
            .setContentTitle(title)
            .setContentText(message.getNotiBody())
            .setContentIntent(contentIntent)
            .setAutoCancel(true);
    NotificationManagerCompat.from(context).notify(message.getId(), builder.build());
  }
}
