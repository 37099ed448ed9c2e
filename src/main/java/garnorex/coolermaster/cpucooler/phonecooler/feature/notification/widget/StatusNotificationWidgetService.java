/*
 * Keeps an ongoing, high-importance notification with four shortcut buttons alive as a foreground
 * service and turns taps on those buttons into app screens. onCreate builds the notification,
 * registers a private receiver for the four button actions, then subscribes to connectivity
 * updates. Each button sends a broadcast, and NotificationReceiver maps it to an analytics event
 * and an activity launch. The connectivity callback stores a flag that the receiver reads when
 * choosing a Wi-Fi screen, and onDestroy removes the listener, the notification and the receiver.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.widget;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.norretor.phonecooler.anim.ScanActivity;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.MutedNotificationHolderActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.superoptimize.SuperOptimizeActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiBoosterActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiEnableActivity;
import garnorex.coolermaster.cpucooler.phonecooler.util.AnalyticsTracker;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;
import playup.notification.NotificationHelper;

public class StatusNotificationWidgetService extends Service implements InternetConnectivityListener {
    private InternetAvailabilityChecker internetChecker;
    private NotificationReceiver notificationReceiver;
    private AnalyticsTracker analytics;
    private String notificationChannelId;
    /**
     * Used both by startForeground and by the cancel in onDestroy, so the two must match for
     * teardown to remove the posted notification.
     */
    private final int notificationId = 12;
    /**
     * Starts true, so a Wi-Fi tap before the first connectivity callback assumes internet is
     * available.
     */
    private boolean isInternetAvailable = true;
    /**
     * The four action strings are repeated as literals in NotificationReceiver's switch; changing
     * one here without its matching case leaves that button doing nothing.
     */
    private final String actionOpenNotiCleaner = "action_open_noti_cleaner";
    private final String actionCoolDown = "action_cool_down";
    private final String actionNetworkBooster = "action_network_booster";
    private final String actionSuperOptimize = "action_super_optimize";

    public static Intent newInstance(Context context) {
        return new Intent(context, StatusNotificationWidgetService.class);
    }

    @Override
    public void onDestroy() {
        try {
            // All three teardown steps share one try, so an exception in an earlier step skips the
            // later ones and is only printed.
            internetChecker.removeInternetConnectivityListener(this);
            NotificationManagerCompat.from(getApplicationContext()).cancel(notificationId);
            unregisterReceiver(notificationReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        analytics = AnalyticsTracker.getInstance();
        // Builds a per-package channel id; for example, package a.b gives a.b_widget.
        notificationChannelId = "{app}_widget".replace("{app}", getPackageName());
        // The notification and receiver are set up before the connectivity listener, whose
        // callback updates the flag the receiver reads.
        startForegroundWidget();
        startInternetChecker();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only, so clients cannot bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the incoming
        // intent, which may then be null, is never read.
        return START_STICKY;
    }

    private void startForegroundWidget() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(actionOpenNotiCleaner);
        filter.addAction(actionCoolDown);
        filter.addAction(actionSuperOptimize);
        filter.addAction(actionNetworkBooster);
        notificationReceiver = new NotificationReceiver();
        // Registered before the notification is posted so the buttons' broadcasts have a receiver
        // from the first tap.
        registerReceiver(notificationReceiver, filter);

        // On Android 8 and later the channel must exist before the notification is posted, or the
        // notification is not shown.
        NotificationHelper.createChannel(this, notificationChannelId, "Widget", "", NotificationManager.IMPORTANCE_HIGH);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), notificationChannelId);

        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setColor(0xffffffff)
                .setOngoing(true)
                .setAutoCancel(false);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.view_notification_widget);

        // All four PendingIntents share request code 0 but carry different actions, so the system
        // keeps them as separate intents instead of replacing one with another.
        remoteViews.setOnClickPendingIntent(R.id.view_cool, PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(actionCoolDown), PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.view_super_cool, PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(actionSuperOptimize), PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setOnClickPendingIntent(R.id.view_wifi_boost, PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(actionNetworkBooster), PendingIntent.FLAG_UPDATE_CURRENT));
        // view_3 is the button that opens the muted-notification holder.
        remoteViews.setOnClickPendingIntent(R.id.view_3, PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(actionOpenNotiCleaner), PendingIntent.FLAG_UPDATE_CURRENT));

        builder.setContent(remoteViews);

        // Posting it as the foreground notification ties the notification's lifetime to the
        // service.
        startForeground(notificationId, builder.build());
    }

    private void startInternetChecker() {
        internetChecker = InternetAvailabilityChecker.getInstance();
        internetChecker.addInternetConnectivityListener((InternetConnectivityListener) this);
    }

    private class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (TextUtils.isEmpty(action)) return;

            switch (action) {
                case "action_open_noti_cleaner":
                    analytics.logEvent("ACTION_NOTIFY_CLEANER");
                    launchActivity(context, MutedNotificationHolderActivity.class);
                    break;
                case "action_network_booster":
                    analytics.logEvent("NOTI_ACTION_WIFI_BOOSTER");
                    // There are three outcomes: Wi-Fi on with internet opens the booster, Wi-Fi on
                    // without internet only shows a toast, and Wi-Fi off opens the enable screen.
                    if (CommonUtils.isWifiConnected(context) && isInternetAvailable) {
                        launchActivity(context, WifiBoosterActivity.class);
                    } else if (CommonUtils.isWifiConnected(context)) {
                        Toast.makeText(context,
                                getString(R.string.wifi_enable_unavailable),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        launchActivity(context, WifiEnableActivity.class);
                    }
                    break;
                case "action_super_optimize":
                    analytics.logEvent("NOTI_ACTION_SUPER_COOL");
                    launchActivity(context, SuperOptimizeActivity.class);
                    break;
                case "action_cool_down":
                    analytics.logEvent("NOTI_ACTION_COOL_DOWN");
                    launchActivity(context, ScanActivity.class);
                    break;
            }
        }

        private void launchActivity(Context context, Class target) {
            // The receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start an activity; SINGLE_TOP reuses the target if it is already on top.
            context.startActivity(new Intent(context, target)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            // Closing system dialogs collapses the notification shade so the launched screen is
            // visible.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Runs on each connectivity change and feeds the network booster branch of the receiver.
        isInternetAvailable = isConnected;
    }
}
