/*
 * Walks the main screen's navigation drawer row by row and checks which activity each click
 * starts. The activity is set up once, the main looper is drained and the queue of started
 * activities emptied; after that, each click drains the looper again and pops exactly one started
 * intent, so clicks and pops must stay paired. Rows are reached by adapter position, so the
 * positions used here follow the drawer adapter's order.
 */
package garnorex.coolermaster.cpucooler.phonecooler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.feature.deviceinfo.DeviceInfoActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.history.HistoryActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.me.MeActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.others.HelpActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.setting.SettingActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.superoptimize.SuperOptimizeActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.toolbox.ToolBoxActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiBoosterActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiEnableActivity;
import garnorex.coolermaster.cpucooler.phonecooler.inapp.AutoBoostTimeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tall screen lets the drawer lay out every row up to position 10;
 * findViewHolderForAdapterPosition gives null for a row that isn't laid out, and click would then
 * throw.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class MainActivityTest {

    @Test
    public void eachDrawerItemOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted during startup, then drops whatever they started, so the first
        // next() returns only the intent from the first click.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        RecyclerView drawer = activity.findViewById(R.id.drawerView);

        // Position 0 is clicked on its device-info layout inside the row rather than on a row
        // root.
        click(drawer, 0, R.id.layout_device_info);
        assertEquals(DeviceInfoActivity.class.getName(), next(app).getComponent().getClassName());
        // Indexed by adapter position; null marks the positions checked in another way: 0 above, 2
        // below, and 6, which is skipped.
        Class<?>[] screens = {null, AutoBoostTimeSettingActivity.class, null, SuperOptimizeActivity.class,
                ToolBoxActivity.class, HistoryActivity.class, null, MeActivity.class, HelpActivity.class,
                SettingActivity.class};
        for (int position = 1; position < screens.length; position++) {
            if (position == 6) continue;
            click(drawer, position, R.id.item_root);
            String opened = next(app).getComponent().getClassName();
            // Either Wi-Fi screen is accepted here, and the assertion message shows the class that
            // actually opened.
            if (position == 2) {
                assertTrue(opened, opened.equals(WifiBoosterActivity.class.getName())
                        || opened.equals(WifiEnableActivity.class.getName()));
            } else {
                assertEquals(screens[position].getName(), opened);
            }
        }
        // Rate and review opens the store listing of the app.
        click(drawer, 10, R.id.item_root);
        // Position 10 is checked by action and data instead of by class, since the view intent
        // carries the store address with the package name in it.
        Intent store = next(app);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains(app.getPackageName()));
    }

    /**
     * Clicks the row itself when its id matches, otherwise the descendant view with that id;
     * idling afterwards runs whatever the click posted before the next click comes.
     */
    private static void click(RecyclerView drawer, int position, int id) {
        View row = drawer.findViewHolderForAdapterPosition(position).itemView;
        View target = row.getId() == id ? row : row.findViewById(id);
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the oldest started-activity intent from the application shadow; it is null when nothing
     * was started, so the callers' getComponent call would then fail with a NullPointerException.
     */
    private static Intent next(Application app) {
        return shadowOf(app).getNextStartedActivity();
    }
}
