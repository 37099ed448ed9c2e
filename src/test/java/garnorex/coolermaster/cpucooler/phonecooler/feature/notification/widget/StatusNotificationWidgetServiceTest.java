/*
 * Creates the status-notification widget service, checks that its foreground notification uses the
 * widget layout, then sends the cool-down broadcast that the service handles and expects the
 * cooler's ScanActivity to be started.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.widget;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norretor.phonecooler.anim.ScanActivity;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.util.AnalyticsTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The status-bar widget: its cool-down button opens the cooler's scan.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusNotificationWidgetServiceTest {

    @Test
    public void coolDownActionOpensTheCooler() {
        Application app = RuntimeEnvironment.getApplication();
        // The analytics tracker and the internet checker are initialised before the service is
        // created.
        AnalyticsTracker.init(app);
        InternetAvailabilityChecker.init(app);
        StatusNotificationWidgetService service = Robolectric.buildService(StatusNotificationWidgetService.class).create().get();
        // The service goes to the foreground during create, so the last foreground notification is
        // already there to check.
        assertEquals(R.layout.view_notification_widget,
                shadowOf(service).getLastForegroundNotification().contentView.getLayoutId());

        // The broadcast is delivered on the main looper, and the idle below is what runs the
        // service's handling of it.
        app.sendBroadcast(new Intent("action_cool_down"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), started.getComponent().getClassName());
    }
}
