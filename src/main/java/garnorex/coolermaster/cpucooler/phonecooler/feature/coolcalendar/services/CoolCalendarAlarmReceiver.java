/*
 * Handles the broadcasts behind scheduled cooling reminders: it arms a one-shot alarm for a
 * calendar item, and when that alarm fires it opens the main screen in cooling mode. A SET_ALARM
 * intent carrying a CoolCalendarItem is turned into a millisecond offset within today, and
 * setAlarm registers a wake-up alarm whose PendingIntent targets this receiver with CALL_ACTION.
 * Refresh requests and system date or time changes are all passed to
 * AppHelper.sendAlarmBroadcasts. setAlarm and cancelAlarm must be given the same item timestamp,
 * because that timestamp is the request code identifying each alarm.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.coolcalendar.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;
import garnorex.coolermaster.cpucooler.phonecooler.activity.MainApplication;
import garnorex.coolermaster.cpucooler.phonecooler.feature.coolcalendar.views.CoolCalendarItem;
import garnorex.coolermaster.cpucooler.phonecooler.util.AppHelper;

import java.util.Calendar;

public class CoolCalendarAlarmReceiver extends BroadcastReceiver {
    public static final String SET_ALARM = "com.phonecooler.smartcooling.cpucooldown.SET_ALARM";
    public static final String CALL_ACTION = "com.phonecooler.smartcooling.cpucooldown.CALL_ACTION";
    public static final String EXTRA_DATA = "extra_data";
    public static final String ACTION_REFRESH_COOL_CALENDAR = "com.phonecooler.smartcooling.cpucooldown.ACTION_REFRESH_COOL_CALENDAR";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;
        // Action strings are mapped to command codes first; an unrecognised action leaves cmd at
        // -1, and the second switch then does nothing.
        int cmd = -1;
        switch (action) {
            case SET_ALARM:
                cmd = 0;
                break;
            case CALL_ACTION:
                cmd = 1;
                break;
            case ACTION_REFRESH_COOL_CALENDAR:
                cmd = 2;
                break;
            case Intent.ACTION_DATE_CHANGED:
                cmd = 3;
                break;
            case Intent.ACTION_TIME_CHANGED:
                cmd = 4;
                break;
        }
        switch (cmd) {
            case 0:
                scheduleFromIntent(context, intent);
                break;
            case 2:
            case 3:
            case 4:
                AppHelper.sendAlarmBroadcasts(context);
                break;
            case 1:
                openCoolingScreen(context);
                break;
        }
    }

    private void scheduleFromIntent(final Context context, Intent intent) {
        final CoolCalendarItem item = intent.getParcelableExtra(EXTRA_DATA);
        if (item == null) return;
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_WEEK);
        // Only items whose day list contains today's Calendar.DAY_OF_WEEK value, where Sunday is 1
        // and Saturday is 7, are scheduled; on other days the item is skipped until a later
        // SET_ALARM.
        if (item.getDays().indexOf(today) < 0) {
            return;
        }
        // The target is today at the item's hour and minute. For example, at 09:00:30 an item for
        // 10:15 gives 10:15:00 and an offset of about 4,470,000 ms, while an item for 08:00 gives
        // a negative offset and nothing is set.
        Calendar then = Calendar.getInstance();
        then.set(Calendar.HOUR_OF_DAY, item.getHour());
        then.set(Calendar.MINUTE, item.getMinute());
        then.set(Calendar.SECOND, 0);
        long after = then.getTimeInMillis() - now.getTimeInMillis();
        if (after <= 0) return;
        setAlarm(context, item.getTimestamp(), after);
    }

    private void openCoolingScreen(Context context) {
        if (!MainApplication.getInstance().canShowCoolingScreen()) return;

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("cool_calendar_action", "cooling");
        // A BroadcastReceiver context is not an Activity, so startActivity needs NEW_TASK to start
        // the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        launchActivity(context, intent);
    }


    private void launchActivity(final Context context, final Intent intent) {
        context.startActivity(intent);
    }

    public void setAlarm(Context context, long id, long ms) {
        final AlarmManager manager = getAlarmManager(context);
        if (manager == null) return;

        // The long timestamp is cast to int as the request code. Every item's intent is otherwise
        // identical, so this code is what keeps items' alarms apart, and setting an alarm again
        // with the same code replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) id, buildAlarmIntent(context), 0);
        long when = System.currentTimeMillis() + ms;
        manager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
    }

    public void cancelAlarm(Context context, long id) {
        // Same request code as setAlarm, so this matches the PendingIntent of that item.
        PendingIntent sender = PendingIntent.getBroadcast(context, (int) id, buildAlarmIntent(context), 0);
        AlarmManager alarmManager = getAlarmManager(context);
        alarmManager.cancel(sender);
    }

    private AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Names this receiver, so the alarm's CALL_ACTION broadcast reaches the one in the manifest.
     */
    private Intent buildAlarmIntent(Context context) {
        Intent intent = new Intent(context, CoolCalendarAlarmReceiver.class);
        intent.setAction(CALL_ACTION);
        return intent;
    }
}
