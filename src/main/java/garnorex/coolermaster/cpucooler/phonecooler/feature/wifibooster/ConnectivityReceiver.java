/*
 * Reacts to any broadcast that has an action by posting a reminder notification at most once per
 * calendar day. It only does so when notifications are enabled in the app's preferences and a
 * network connection is present. On Android O and later it also requires usage access, which
 * usageAccessGranted checks through AppOpsManager.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster;

import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;
import garnorex.coolermaster.cpucooler.phonecooler.popup.ReminderNotifier;

import java.util.Calendar;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // A broadcast with a null or empty action is ignored.
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if(!AppPreferences.getInstance().isNotificationEnabled()){
            return;
        }
        // The stored day is updated before the usage-access check, so if access is missing the
        // reminder is skipped for the rest of that day rather than retried. Example: stored 45,
        // today 46 and connected, so the stored day becomes 46; a later broadcast on day 46 does
        // nothing.
        int dayShowNotification = AppPreferences.getInstance().getDayShowNotification();
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (CommonUtils.isNetworkConnected(context) && currentDay != dayShowNotification) {
            AppPreferences.getInstance().setDayShowNotification(currentDay);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!usageAccessGranted(context)) {
                    return;
                }
            }
            ReminderNotifier.showReminder(context);
        }
    }

    /**
     * True only when the usage-stats op reports MODE_ALLOWED for this app's uid and package;
     * ignored, errored or default modes give false.
     */
    public static boolean usageAccessGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context
                .getSystemService(Context.APP_OPS_SERVICE);
        int mode = 0;
        try {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.getPackageName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return (mode == AppOpsManager.MODE_ALLOWED);
    }
}
