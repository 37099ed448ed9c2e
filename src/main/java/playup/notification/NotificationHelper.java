/*
 * Wraps notification setup so callers pass resource ids. createChannel registers a channel on API
 * 26 and later. Builder forwards each setter to a NotificationCompat.Builder, turning drawable ids
 * into bitmaps and colour ids into colour values through the Builder's context. create hands back
 * the underlying builder for the caller to build and post.
 */
package playup.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

/**
 * Creates notification channels and builds notifications whose icons and colours are given as
 * resource ids.
 */
public class NotificationHelper {

    /**
     * Creates the channel on Android 8.0 and later; does nothing below.
     */
    public static void createChannel(Context context, String id, String name, String description, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A missing notification service makes the call a silent no-op.
            if (manager == null) return;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            // Calling this again with an existing id does not create a second channel.
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Wraps NotificationCompat.Builder, resolving resource ids to bitmaps and colours.
     */
    public static class Builder {
        private final Context context;
        private final NotificationCompat.Builder builder;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.builder = new NotificationCompat.Builder(context, channelId);
        }

        public Builder setContentText(String text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setContentTitle(String title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setSmallIcon(int iconRes) {
            builder.setSmallIcon(iconRes);
            return this;
        }

        public Builder setLargeIcon(int drawableRes) {
            // decodeResource gives null for resources that are not bitmaps, such as vector
            // drawables, which leaves the large icon unset.
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), drawableRes));
            return this;
        }

        public Builder setColor(int colorRes) {
            builder.setColor(ContextCompat.getColor(context, colorRes));
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setLights(int colorRes) {
            // The LED colour comes from a resource id and blinks one second on and one second off.
            builder.setLights(ContextCompat.getColor(context, colorRes), 1000, 1000);
            return this;
        }

        public NotificationCompat.Builder create() {
            // Returns the wrapped builder rather than a built notification; the caller still calls
            // build on it.
            return builder;
        }
    }
}
