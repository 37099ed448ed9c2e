package com.norretor.phonecooler;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norretor.phonecooler.anim.CoolingActivity;
import com.norretor.phonecooler.anim.ScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cooler flow as the app starts it (AdManager.startCooler): scan, process list, cooling, then
 * the app's next action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoolerFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** What the next action was told: whether the phone had been cooled recently. */
    private final List<Boolean> nextActions = new ArrayList<>();

    @Before
    public void setUp() {
        // No interstitial here; MainApplication.initAds sets the app's next action (opening
        // ResultActivity), which this test stands in for with a recorder.
        AdManager.getInstance().setAnim(null).setNextAction(new AdManager.NextAction() {
            @Override
            public void onNext(Activity activity, boolean recentlyCooled) {
                nextActions.add(recentlyCooled);
            }
        });
    }

    private Activity follow(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the flow up to the cooling screen. */
    private Activity coolFromScan() {
        AdManager.getInstance().startCooler(app);
        follow(ScanActivity.class);
        idle(6);
        follow(ProcessActivity.class).findViewById(R.id.bt_cool_down).performClick();
        return follow(CoolingActivity.class);
    }

    @Test
    public void coolingFromScanRecordsTheCoolingAndRunsTheNextAction() {
        CoolingRecord record = new CoolingRecord(app);
        // The last cooling is older than the 20-minute window, so this one runs in full.
        record.recordCooling(System.currentTimeMillis() - 21 * 60_000);
        assertFalse(record.isRecentlyCooled());

        coolFromScan();

        assertTrue(record.isRecentlyCooled());
        assertEquals(Arrays.asList(false), nextActions);
    }

    @Test
    public void aCoolSoonAfterAnotherSkipsTheAnimationAndTakesTheAlreadyCoolPath() {
        CoolingRecord record = new CoolingRecord(app);
        coolFromScan();
        long firstCooling = record.getLastCoolDownTime();
        idle(60);

        Activity cooling = coolFromScan();
        assertEquals(View.VISIBLE, cooling.findViewById(R.id.view_done).getVisibility());
        assertNull(cooling.findViewById(R.id.coolingBackground));

        assertEquals(Arrays.asList(false, true), nextActions);
        assertEquals(firstCooling, record.getLastCoolDownTime());
    }
}
