/*
 * Watches posted status bar notifications and moves qualifying ones into NotificationHolderStore.
 * A notification qualifies when the device runs KitKat or later, NotificationAccess is enabled,
 * the notification comes from another package, it is not ongoing, its package is muted, and it has
 * a title or text. A qualifying notification is cancelled from the status bar, stored, and
 * announced with a NotificationPostedEvent on the default EventBus. Any exception on that path is
 * printed and dropped.
 */
package garnorex.coolermaster.cpucooler.phonecooler.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.NotificationPostedEvent;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.NotificationAccess;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.NotificationHolderStore;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.NotificationItem;
import garnorex.coolermaster.cpucooler.phonecooler.util.VersionUtil;

import org.greenrobot.eventbus.EventBus;

public class NotifyListenerService extends NotificationListenerService {
    private String tag = "CleanerNotificationService";
    private static final CharSequence cleanerTitle = "PhoneCooler Cleaner";

    /**
     * Builds an explicit Intent for this service.
     */
    public static Intent newInstance(Context context) {
        return new Intent(context, NotifyListenerService.class);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        try {
            Log.d(tag, "onNotificationPosted: ");
            if (!VersionUtil.isAtLeastKitKat())
                return;
            if (!NotificationAccess.getInstance(getApplicationContext()).isEnabled())
                return;

            // Notifications posted by this app itself are never held.
            if (getPackageName().equals(notification.getPackageName()))
                return;

            if (notification.isOngoing())
                return;

            if (!NotificationAccess.getInstance(getApplicationContext()).isMuted(notification.getPackageName()))
                return;

            NotificationItem item = new NotificationItem(notification);
            Log.i(tag, "onNotificationPosted: " + item.getTitle() +item.getId());
            // With both title and text empty there is nothing to show, so the notification stays
            // in the status bar and is not stored.
            if (TextUtils.isEmpty(item.getTitle()) && TextUtils.isEmpty(item.getText())) {
                Log.e(tag, "Notification no content!");
                return;
            }

            //cancel original notification
            cancelPostedNotification(notification);
            // The application context is passed so the store is not tied to this service instance.
            NotificationHolderStore.getInstance().addNotification(getApplicationContext(), item);

            //post bus event so subscribers refresh the held notifications
            EventBus.getDefault().post(new NotificationPostedEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(tag, "onStartCommand: ");
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(tag, "onBind: ");
        // The superclass binder is returned because the system binds through it to deliver the
        // notification callbacks.
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void cancelPostedNotification(StatusBarNotification notification) {
        // From Lollipop the notification is cancelled by its key; older versions use the package,
        // tag and id form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
           cancelNotification(notification.getKey());
        } else {
            cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
        }
    }

}
