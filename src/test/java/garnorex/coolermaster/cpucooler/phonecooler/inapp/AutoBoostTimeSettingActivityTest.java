package garnorex.coolermaster.cpucooler.phonecooler.inapp;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TimePicker;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;
import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;
import garnorex.coolermaster.cpucooler.phonecooler.database.AppDatabase;
import garnorex.coolermaster.cpucooler.phonecooler.services.MyJobServiceTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Daily auto cool-down: a schedule saved on the screen sets an alarm for its time today, and the
 * alarm opens MainActivity with cool_calendar_action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoBoostTimeSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone savedZone = TimeZone.getDefault();

    @Before
    public void setUp() {
        MyJobServiceTest.useZoneAtHour(10);
        AppPreferences.init(app);
        AppDatabase.init(app);
        MyJobServiceTest.startJob(app);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void savedScheduleSetsItsAlarmWhichOpensMainActivity() throws Exception {
        AutoBoostTimeSettingActivity screen = Robolectric.buildActivity(AutoBoostTimeSettingActivity.class).setup().get();
        TimePicker picker = screen.findViewById(R.id.time_picker);
        picker.setCurrentHour(11);
        picker.setCurrentMinute(30);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int[] days = {R.id.cb_day_1, R.id.cb_day_2, R.id.cb_day_3, R.id.cb_day_4, R.id.cb_day_5, R.id.cb_day_6, R.id.cb_day_7};
        ((CheckBox) screen.findViewById(days[today - 1])).setChecked(true);
        screen.findViewById(R.id.bt_save_schedule).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.HOUR_OF_DAY, 11);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertTrue(Math.abs(alarm.getTriggerAtMs() - expected.getTimeInMillis()) < 2000);

        shadowOf(app).clearNextStartedActivities();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cooling", started.getStringExtra("cool_calendar_action"));
    }
}
