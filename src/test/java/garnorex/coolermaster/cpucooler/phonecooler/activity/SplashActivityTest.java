/*
 * Follows the launcher path end to end: the launcher intent resolves to SplashActivity, the first
 * start shows the onboarding pager and waits until the policy is accepted, and a later start goes
 * on to MainActivity by itself. The first test checks that MainActivity is then opened with the
 * intent the splash started and that it shows a numeric temperature. The splash timing runs partly
 * in real time, so the waits below mix thread sleeps with looper time.
 */
package garnorex.coolermaster.cpucooler.phonecooler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import garnorex.coolermaster.cpucooler.phonecooler.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherShowsSplashThenMainActivityWithTemperature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Restricting the launcher query to this package keeps other apps' launcher entries out,
        // so found.get(0) is the app's own entry point.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        // The first start shows the splash page and the three onboarding pages, and waits for the accept.
        ViewPager pages = splash.findViewById(splash.getResources().getIdentifier("obs_vp_onboarding", "id", app.getPackageName()));
        assertEquals(4, pages.getAdapter().getCount());
        View accept = splash.findViewById(splash.getResources().getIdentifier("obs_view_accept_policy", "id", app.getPackageName()));
        accept.performClick();
        Intent next = null;
        // Advances looper time one second at a time, for at most 30 simulated seconds, and stops
        // at the first started activity.
        for (int s = 0; s < 30 && next == null; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Once the policy is accepted, the next start goes on to MainActivity by itself.
        Robolectric.buildActivity(SplashActivity.class, main).setup();
        Intent again = null;
        for (int s = 0; s < 30 && again == null; s++) {
            Thread.sleep(200); // the splash animation is timed on a thread of its own
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            again = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());

        // Built from the intent the first splash started, so MainActivity sees the same extras it
        // gets on a real start.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home temperature is read on an RxJava interval of 3 s (real time).
        Thread.sleep(3500);
        // Runs on the main looper the update that the interval posted after the real-time wait.
        shadowOf(Looper.getMainLooper()).idle();
        TextView temp = home.findViewById(R.id.tv_cpu_temp);
        TextView unit = home.findViewById(R.id.tv_cpu_celsius);
        // Digits only, with Celsius as the unit shown before any setting is changed.
        assertTrue(temp.getText().toString().matches("\\d+"));
        assertEquals("°C", unit.getText().toString());
    }
}
