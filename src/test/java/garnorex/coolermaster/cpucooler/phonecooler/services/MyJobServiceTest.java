/*
 * Drives MyJobService the way the application schedules it. It checks that a connectivity
 * broadcast raises the reminder notification once, and that a second broadcast on the same day
 * raises nothing. useZoneAtHour rewrites the JVM default time zone so the local clock reads a
 * chosen hour. Other test classes call it, and each caller must restore the saved zone afterwards.
 * startJob is shared the same way, giving those classes the same job setup.
 */
package garnorex.coolermaster.cpucooler.phonecooler.services;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MyJobService, scheduled as MainApplication schedules it, shows the connectivity reminder at most
 * once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class MyJobServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone savedZone = TimeZone.getDefault();

    /**
     * A zone where it is now noon, outside the reminder's quiet night hours.
     */
    public static void useZoneAtHour(int hour) {
        // The zone's offset is the requested hour minus the current UTC hour: at 15:00 UTC, asking
        // for 10 gives "GMT-05:00", where it is 10 local. Only whole hours shift, so minutes stay
        // as in UTC.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", hour - utcHour)));
    }

    /**
     * What MainApplication.initJobService does.
     */
    public static void startJob(Application app) {
        // setReplaceCurrent(true) makes a repeat call replace the job tagged "charge" rather than
        // add a second one; mustSchedule throws if the driver cannot schedule it.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(app));
        dispatcher.mustSchedule(dispatcher.newJobBuilder().setService(MyJobService.class).setTag("charge")
                .setTrigger(Trigger.NOW).setLifetime(Lifetime.FOREVER)
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR).setReplaceCurrent(true).build());
        // Runs the work the start queued on the main looper, so the service's setup has happened
        // before the test sends broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        useZoneAtHour(12);
        AppPreferences.init(app);
        // Stores day 0 as the last day the reminder was shown, so today counts as a day without
        // one.
        AppPreferences.getInstance().setDayShowNotification(0);
        // Grants this package the usage-stats app-op, so any check for that access made by the
        // service sees MODE_ALLOWED.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void connectivityReminderShowsAtMostOnceADay() {
        startJob(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(manager).getNotification(166967) != null);

        // Clearing the posted notifications makes size() count only what the second broadcast
        // adds.
        manager.cancelAll();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
    }
}
