/*
 * Runs the cooler flow end to end under Robolectric by following each started intent, building the
 * activity it names, and advancing the main looper's virtual clock so timed screens move on. State
 * shared across screens is read back through CoolingRecord (last cooling time, unit choice) and
 * AppDatabase's history, which is how the tests see what the flow wrote. The tests cover a full
 * cooling, a second cooling soon after that takes the already-cool path, Fahrenheit display, and
 * an after-scan ad whose close must open the process list exactly once, even when the close
 * arrives after the scan resumes.
 */
package com.norretor.phonecooler;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretor.phonecooler.anim.CoolingActivity;
import com.norretor.phonecooler.anim.ScanActivity;
import com.norretor.phonecooler.scan.ScanCpuView;

import app.alvitia.interstitial.CpInterstitialActivity;

import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;
import garnorex.coolermaster.cpucooler.phonecooler.database.AppDatabase;
import garnorex.coolermaster.cpucooler.phonecooler.feature.history.HistoryActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.result.ResultActivity;
import garnorex.coolermaster.cpucooler.phonecooler.model.TimedEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.List;

import placements.PlacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

/**
 * The cooler flow as the app runs it: the home screen's cool button (AdManager.startCooler) opens
 * the scan, the process list and the cooling; the next action MainApplication sets then opens
 * ResultActivity, which records the cooling for HistoryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CoolerFlowTest {

    /**
     * Result-screen views are looked up through the garnorex R class, while scan and cooling views
     * use this package's R.
     */
    private static final int G_TV_NUMBER = garnorex.coolermaster.cpucooler.phonecooler.R.id.tv_number;
    private static final int G_TV_UNIT = garnorex.coolermaster.cpucooler.phonecooler.R.id.tv_unit;
    private static final int G_TV_SUCCESS = garnorex.coolermaster.cpucooler.phonecooler.R.id.tv_success;

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Consumes one recorded start, so calls must match the order of starts; with nothing started
     * it throws NullPointerException.
     */
    private Activity follow(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * idleFor moves Robolectric's virtual clock and runs tasks that fall due; no real time passes,
     * unlike the polling in the ad test.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Cools from the scan; returns the cooling screen. */
    private Activity coolFromScan() {
        // The first screen the cooler starts is ScanActivity, which scanToCooling expects.
        AdManager.getInstance().startCooler(app);
        return scanToCooling();
    }

    private Activity scanToCooling() {
        follow(ScanActivity.class);
        // The scan needs six virtual seconds before it starts the process list; the cool-down
        // button there starts the cooling screen.
        idle(6);
        follow(ProcessActivity.class).findViewById(R.id.bt_cool_down).performClick();
        return follow(CoolingActivity.class);
    }

    /** The result screen after its countdown and animation. */
    private Activity result() {
        Activity result = follow(ResultActivity.class);
        // Twelve virtual seconds cover the countdown and animation, so the result texts are final
        // when read.
        idle(12);
        return result;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first text of every TextView, each followed by '|', visible or not; a group holding
     * "4" and "°C" yields "4|°C|", so a match on drop + "°C" must come from one TextView.
     */
    private static String allText(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private String historyText() {
        // Builds a new HistoryActivity on each call, so it shows history as stored at that moment.
        return allText(Robolectric.buildActivity(HistoryActivity.class).setup().get().getWindow().getDecorView());
    }

    @Test
    public void coolingFromScanEndsOnTheResultRecordedAndListedInHistory() {
        // The test reads this record to see what the flow writes: isRecentlyCooled turns true once
        // the result is shown.
        CoolingRecord record = new CoolingRecord(app);
        // The last cooling is older than the 20-minute window, so this one runs in full.
        record.recordCooling(System.currentTimeMillis() - 21 * 60_000);
        assertFalse(record.isRecentlyCooled());

        // The user taps the cool button on the home screen.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second lets the home screen's startup tasks run; clearing then drops their starts so
        // the next followed intent is the scan.
        idle(1);
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(garnorex.coolermaster.cpucooler.phonecooler.R.id.view_circle_cool_down).performClick();
        scanToCooling();
        // The scan line was centred over the phone it swept.
        int lineWidth = BitmapFactory.decodeResource(app.getResources(), R.drawable.pcl_ic_scan_line_cool).getWidth();
        float phoneCentre = ((float) getStaticField(ScanCpuView.class, "phoneLeft")
                + (float) getStaticField(ScanCpuView.class, "phoneRight")) / 2;
        assertEquals(phoneCentre, (int) getStaticField(ScanCpuView.class, "scanLineX") + lineWidth / 2f, 1);
        Activity result = result();

        assertTrue(record.isRecentlyCooled());
        assertEquals(app.getString(garnorex.coolermaster.cpucooler.phonecooler.R.string.result_header_success_cool),
                text(result, G_TV_SUCCESS));
        // The shown drop is the name of the newest history entry (index 0) and appears in the
        // history screen joined to its unit.
        String drop = text(result, G_TV_NUMBER);
        assertEquals("°C", text(result, G_TV_UNIT));
        List<TimedEntry> history = AppDatabase.getInstance().getHistory();
        assertEquals(drop, history.get(0).getName());
        assertTrue(historyText().contains(drop + "°C"));
    }

    @Test
    public void aCoolSoonAfterAnotherTakesTheAlreadyCoolPath() {
        CoolingRecord record = new CoolingRecord(app);
        coolFromScan();
        result();
        // Time and history are captured after the first run so the second run can be shown to
        // change neither.
        long firstCooling = record.getLastCoolDownTime();
        List<TimedEntry> history = AppDatabase.getInstance().getHistory();
        // A minute later is still within the recent-cooling window, so the next cooling counts as
        // a repeat.
        idle(60);

        Activity cooling = coolFromScan();
        // The already-cool path shows view_done and lacks the cooling background view entirely.
        assertEquals(View.VISIBLE, cooling.findViewById(R.id.view_done).getVisibility());
        assertNull(cooling.findViewById(R.id.coolingBackground));
        Activity result = result();

        assertEquals(app.getString(garnorex.coolermaster.cpucooler.phonecooler.R.string.result_header_optimized),
                text(result, G_TV_SUCCESS));
        // No number is shown, and neither the cooling time nor history changes: no new entry is
        // added.
        assertEquals(View.GONE, result.findViewById(G_TV_NUMBER).getVisibility());
        assertEquals(firstCooling, record.getLastCoolDownTime());
        assertEquals(history.get(0).getName(), AppDatabase.getInstance().getHistory().get(0).getName());
        assertEquals(history.size(), AppDatabase.getInstance().getHistory().size());
    }

    @Test
    public void theTemperatureIsShownInFahrenheitWhenChosen() {
        // The unit choice is stored before the flow starts, so the result and history screens both
        // read it.
        new CoolingRecord(app).setCelsius(false);
        coolFromScan();
        Activity result = result();

        // History keeps the Celsius drop even when Fahrenheit is shown: a drop of 4 shows as
        // round(7.2) = 7.
        String drop = AppDatabase.getInstance().getHistory().get(0).getName();
        // A drop of 3 to 6 degrees Celsius is 5 to 11 degrees Fahrenheit: scaled, with no 32 added.
        String fahrenheit = String.valueOf(Math.round(Integer.parseInt(drop) * 1.8));
        assertEquals(fahrenheit, text(result, G_TV_NUMBER));
        assertEquals("°F", text(result, G_TV_UNIT));
        String history = historyText();
        // The history text is the failure message, and "°C" must not appear anywhere in it.
        assertTrue(history, history.contains(fahrenheit + "°F") && !history.contains("°C"));
    }

    @Test
    public void theAfterScanAdShowsOnceAndTheProcessListFollows() throws Exception {
        // Sets up Picasso's content provider before the ad screen loads images.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The placement server listens on the port of the URL in the string resource
        // cp_placement_server_url and serves the JSON file; the finally block stops it even when
        // an assertion fails.
        PlacementServer server = new PlacementServer(Uri.parse(app.getString(app.getResources().getIdentifier(
                "cp_placement_server_url", "string", app.getPackageName()))).getPort(),
                new File("stubs/placements/promoted-apps.json")).start();
        try {
            // The scan plays its ad only after a recent cooling; with two shows a flow, one is after the scan.
            new CoolingRecord(app).recordCooling(System.currentTimeMillis());
            AdManager.getInstance().setMaxShows(2);
            AdManager.getInstance().startCooler(app);
            // Polls up to 50 times, 100 ms of real time each, while the ad loads off the main
            // thread; it does not assert, so an ad that never loads fails at the interstitial
            // check instead.
            for (int i = 0; i < 50 && !AdManager.getInstance().getAnimAd().isReady(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The controller is kept so the test can pause and resume the scan itself.
            ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup();
            idle(6);
            // After six seconds the scan starts the interstitial instead of the process list.
            Intent shown = shadowOf(app).getNextStartedActivity();
            assertEquals(CpInterstitialActivity.class.getName(), shown.getComponent().getClassName());
            scan.pause();
            Activity ad = Robolectric.buildActivity(CpInterstitialActivity.class, shown).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The close button's id is looked up by name in the app's resources.
            ad.findViewById(app.getResources().getIdentifier("iv_close", "id", app.getPackageName())).performClick();

            // The scan screen resumes before the close reaches the ad's listener.
            scan.resume();
            assertEquals(ProcessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // The late close must not open the process list a second time.
            idle(1);
            // Nothing further starts after a second of idling, so the process list opened only
            // once.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
