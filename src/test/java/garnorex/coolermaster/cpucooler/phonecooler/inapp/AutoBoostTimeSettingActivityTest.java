/*
 * Saves an 11:30 schedule for the current weekday on the auto-boost screen, with the local clock
 * set to 10 o'clock so the slot lies later today, then checks the AlarmManager entry that results.
 * One test fires the alarm's PendingIntent and inspects the activity it starts. The other unchecks
 * the schedule's enable box and expects one alarm fewer. setUp does all the saving, so each test
 * starts from one freshly saved schedule. tearDown puts back the JVM-wide default zone that setUp
 * replaced.
 */
package garnorex.coolermaster.cpucooler.phonecooler.inapp;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TimePicker;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;
import garnorex.coolermaster.cpucooler.phonecooler.services.MyJobServiceTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Daily auto cool-down: a schedule saved on the screen sets an alarm for its time today, and the
 * alarm opens MainActivity with cool_calendar_action. The alarm asks MainApplication whether the
 * cooling screen may open, so the manifest's application runs here (and starts MyJobService).
 */
@RunWith(RobolectricTestRunner.class)
public class AutoBoostTimeSettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured at construction, before setUp changes the default zone, so tearDown can restore it.
     */
    private final TimeZone savedZone = TimeZone.getDefault();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private AutoBoostTimeSettingActivity screen;

    @Before
    public void setUp() {
        MyJobServiceTest.useZoneAtHour(10);
        // Runs whatever the application queued on the main looper at startup before the screen is
        // built, so those tasks do not run in the middle of a test.
        shadowOf(Looper.getMainLooper()).idle();
        screen = Robolectric.buildActivity(AutoBoostTimeSettingActivity.class).setup().get();
        TimePicker picker = screen.findViewById(R.id.time_picker);
        picker.setCurrentHour(11);
        picker.setCurrentMinute(30);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the array is indexed with today -
        // 1; on a Wednesday, 4 picks cb_day_4.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        int[] days = {R.id.cb_day_1, R.id.cb_day_2, R.id.cb_day_3, R.id.cb_day_4, R.id.cb_day_5, R.id.cb_day_6, R.id.cb_day_7};
        ((CheckBox) screen.findViewById(days[today - 1])).setChecked(true);
        screen.findViewById(R.id.bt_save_schedule).performClick();
        // Lets any work the save button posted to the main looper finish before the tests look at
        // the alarms.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void savedScheduleSetsItsAlarmWhichOpensMainActivity() throws Exception {
        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.HOUR_OF_DAY, 11);
        expected.set(Calendar.MINUTE, 30);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Allows two seconds either way because the screen computes the trigger from its own
        // Calendar reading, not from this one.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - expected.getTimeInMillis()) < 2000);

        // Drops activity starts recorded earlier, so the next one read is the one the alarm
        // causes.
        shadowOf(app).clearNextStartedActivities();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cooling", started.getStringExtra("cool_calendar_action"));
    }

    @Test
    public void turningAScheduleOffCancelsItsAlarm() {
        int scheduled = shadowOf(alarms).getScheduledAlarms().size();
        ViewGroup rows = screen.findViewById(R.id.layout_cool_calendar_items);
        // Takes the last row of the list, where the schedule saved in setUp is expected to sit,
        // and clicks its enable box.
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.cb_schedule_enabled).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one alarm must go; any other alarm already scheduled must stay.
        assertEquals(scheduled - 1, shadowOf(alarms).getScheduledAlarms().size());
    }
}
