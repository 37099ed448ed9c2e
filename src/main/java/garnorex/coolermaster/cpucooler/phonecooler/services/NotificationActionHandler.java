package garnorex.coolermaster.cpucooler.phonecooler.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.HolderNotificationHelper;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.NotificationHolderStore;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.NotificationItem;

import java.util.List;

/**
 * Handles the intents NotificationBroadcast receives from the app's notifications. A feature
 * intent carries the request code of its notification, which is also that notification's id.
 */
final class NotificationActionHandler {
    static final String EXTRA_REQUEST_CODE = "extra.notification.request.code";

    private NotificationActionHandler() {
    }

    static void attachExtras(Intent intent, Bundle extras, int requestCode) {
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
    }

    /**
     * A feature intent dismisses the notification it came from.
     */
    static void handleIntent(Context context, Intent intent) {
        int requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, -1);
        if (requestCode != -1) {
            NotificationManagerCompat.from(context).cancel(requestCode);
        }
    }

    /**
     * Redraws the holder notification from the store, or removes it when nothing is held.
     */
    static void refresh(Context context) {
        List<NotificationItem> held = NotificationHolderStore.getInstance().getNotifications();
        if (held.isEmpty()) {
            HolderNotificationHelper.cancelHolderNotification(context);
        } else {
            HolderNotificationHelper.showHolderNotification(held, context);
        }
    }
}
