package garnorex.coolermaster.cpucooler.phonecooler.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import garnorex.coolermaster.cpucooler.phonecooler.feature.coolcalendar.services.CoolCalendarAlarmReceiver;

/**
 * After a reboot the alarms are gone: asks CoolCalendarAlarmReceiver to set the cool-calendar
 * alarms again. The application's start schedules MyJobService again by itself.
 */
public class StartupReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) return;
        context.sendBroadcast(new Intent(context, CoolCalendarAlarmReceiver.class)
                .setAction(CoolCalendarAlarmReceiver.ACTION_REFRESH_COOL_CALENDAR));
    }
}
