/*
 * Covers two settings and their effect elsewhere in the app. Switching the temperature unit
 * changes the label on a MainActivity that is already open, and the number changes on the next
 * three-second reading. The widget switch starts the widget service and stores true, and a second
 * click stops it and stores false. Each click is followed by idling the main looper so that its
 * posted work has run before the assertions.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;
import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.home.HomeFragment;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.widget.StatusNotificationWidgetService;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void fahrenheitChangesTheHomeTemperature() throws Exception {
        // The home screen is built before the setting changes, so the test checks that an open
        // screen follows the change.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView unit = home.findViewById(R.id.tv_cpu_celsius);
        assertEquals("°C", unit.getText().toString());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Opens the unit dialog; its positive button confirms the switch to Fahrenheit.
        settings.findViewById(R.id.layout_temperature_unit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The label changes at once, before any new reading arrives.
        assertEquals("°F", unit.getText().toString());
        // The number follows on the next reading, every 3 s (real time).
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        TextView temp = home.findViewById(R.id.tv_cpu_temp);
        // The expected number is worked out from HomeFragment's static cpuTemp through the same
        // conversion, so the test doesn't depend on the reading itself.
        assertEquals(String.valueOf(CommonUtils.toFahrenheitRounded((int) HomeFragment.cpuTemp)), temp.getText().toString());
    }

    @Test
    public void widgetSwitchStartsAndStopsTheWidgetService() {
        Application app = RuntimeEnvironment.getApplication();
        // Starting from disabled makes the first click the one that turns the widget on.
        AppPreferences.getInstance().setNotificationWidgetEnabled(false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.layout_widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first click starts the service and stores true.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StatusNotificationWidgetService.class.getName(), started.getComponent().getClassName());
        assertEquals(true, AppPreferences.getInstance().isNotificationWidgetEnabled());

        settings.findViewById(R.id.layout_widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second click stops the same service and stores false.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(StatusNotificationWidgetService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(false, AppPreferences.getInstance().isNotificationWidgetEnabled());
    }
}
