/*
 * Receives broadcasts from notification actions. Every intent is passed to
 * NotificationActionHandler to handle and then refresh. Intents that carry the muted-holder extra
 * also open MutedNotificationHolderActivity. Two factories build the PendingIntents that target
 * this receiver: one for a feature action and one for opening the holder.
 */
package garnorex.coolermaster.cpucooler.phonecooler.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.MutedNotificationHolderActivity;

public class NotificationBroadcast extends BroadcastReceiver {

    private static final String TAG = NotificationBroadcast.class.getName();

    public static final String EXTRA_LAUNCH_MUTED_NOTIF_HOLDER = "extra.launch.muted.notif.holder";
    public static final String ACTION_LAUNCH_MUTED_NOTIF_HOLDER = "action.launch.muted.notif.holder";


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive: ");
        NotificationActionHandler.handleIntent(context, intent);
        NotificationActionHandler.refresh(context);

        // Only the presence of the extra matters here; its int value, the request code, is not
        // read.
        if (!intent.hasExtra(EXTRA_LAUNCH_MUTED_NOTIF_HOLDER))
            return;

        Intent holder = new Intent(context, MutedNotificationHolderActivity.class);
        // NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP clears
        // activities above an existing holder instance so that instance is reused.
        holder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(holder);
    }

    /**
     * key is the extra name, and requestCode is both its value and the PendingIntent request code,
     * so different codes give separate PendingIntents. CANCEL_CURRENT discards any earlier
     * PendingIntent with the same code.
     */
    public static PendingIntent getFeaturePendingIntent(Context context, String key, int requestCode) {
        Intent intent = new Intent(context, NotificationBroadcast.class);
        intent.putExtra(key, requestCode);
        NotificationActionHandler.attachExtras(intent, null, requestCode);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
    public static PendingIntent getNotificationHolderPendingIntent(Context context, int requestCode) {
        Intent intent = new Intent(context, NotificationBroadcast.class);
        intent.putExtra(EXTRA_LAUNCH_MUTED_NOTIF_HOLDER, requestCode);
        // With flags 0, an existing PendingIntent with the same request code is reused as it is,
        // with its original extras.
        return PendingIntent.getBroadcast(context, requestCode, intent, 0);
    }
}
