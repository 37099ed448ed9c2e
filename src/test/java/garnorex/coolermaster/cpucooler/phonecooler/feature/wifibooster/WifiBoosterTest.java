/*
 * Drives the app's Wi-Fi booster screens over shadowed connectivity, Wi-Fi and a local speed-test
 * server. The wifi helper sets the active network and SSID that the screens read, nextStarted pops
 * and checks the next started activity, and boost runs the app's booster screen through the
 * library's booster activity until the app screen finishes, then opens the result. The boost
 * threads sleep in real time, so step advances real and looper time together. The speed field
 * carries the booster's log view out of boost so the test can check it afterwards.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.feature.result.ResultActivity;
import speedtest.SpeedTestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Wi-Fi booster screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class WifiBoosterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    /** Makes Wi-Fi the connected network, with this SSID, or leaves no network at all. */
    private void wifi(String ssid) {
        // A null SSID gives no active network and the unknown-SSID text; any other value gives a
        // connected Wi-Fi network and an SSID in double quotes, as WifiInfo reports it.
        NetworkInfo network = ssid == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid == null ? "<unknown ssid>" : "\"" + ssid + "\"");
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    /**
     * Pops the oldest started intent and asserts its class; an empty queue fails here with a
     * NullPointerException.
     */
    private Intent nextStarted(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The boost steps run on threads that sleep in real time, so the clock follows them. */
    private void step() throws InterruptedException {
        // 50 ms of real time lets the boost threads move on, and 50 ms of looper time runs what
        // they posted.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void withWifiOffTheEnableScreenTurnsItOnAndMovesOnOnceConnected() {
        // With no network and Wi-Fi off, the enable screen must stay where it is, so nothing is
        // started.
        wifi(null);
        wifiManager.setWifiEnabled(false);
        Activity enable = Robolectric.buildActivity(WifiEnableActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        enable.findViewById(R.id.iv_enable_wifi).performClick();
        // The enable button turns Wi-Fi on through the WifiManager.
        assertTrue(wifiManager.isWifiEnabled());

        wifi("HomeNet");
        // Connecting alone isn't seen; the connectivity broadcast is what makes the screen move on
        // to the booster and finish.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        nextStarted(WifiBoosterActivity.class);
        assertTrue(enable.isFinishing());
    }

    /**
     * A bare ScanResult with only its SSID set, which is all the scan screen is checked on.
     */
    private static ScanResult network(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        return result;
    }

    @Test
    public void theScanListsTheNetworksTheWifiManagerReports() {
        // The scan screen is started with coarse location already granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        wifi("Cafe");
        List<ScanResult> results = new ArrayList<>();
        // Five results with HomeNet twice: after duplicates are dropped, the first three names are
        // HomeNet, Cafe and Office, and Library goes unshown.
        for (String ssid : new String[]{"HomeNet", "Cafe", "HomeNet", "Office", "Library"}) results.add(network(ssid));
        shadowOf(wifiManager).setScanResults(results);

        Activity scan = Robolectric.buildActivity(WifiScanActivity.class).setup().get();
        // 4 s of looper time lets the scan finish and fill its three rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // The first three names, each once; the connected one is marked.
        assertEquals("HomeNet", ((TextView) scan.findViewById(R.id.tv_wifi_1)).getText().toString());
        assertEquals("Cafe", ((TextView) scan.findViewById(R.id.tv_wifi_2)).getText().toString());
        assertEquals("Office", ((TextView) scan.findViewById(R.id.tv_wifi_3)).getText().toString());
        assertEquals(View.GONE, scan.findViewById(R.id.iv_connected_1).getVisibility());
        // Cafe is the connected network and sits in the second row, so only that row shows the
        // connected mark.
        assertEquals(View.VISIBLE, scan.findViewById(R.id.iv_connected_2).getVisibility());
    }

    /** The speed-test log of the last boost, if it got to the speed test. */
    private TextView speed;

    /** Runs the booster as the app opens it, up to the result screen it ends on. */
    private Activity boost() throws InterruptedException {
        // The app's screen starts the library's booster, which is then built from the intent it
        // started.
        Activity screen = Robolectric.buildActivity(WifiBoosterActivity.class).setup().get();
        Activity booster = Robolectric.buildActivity(com.norretor.wifibooster.WifiBoosterActivity.class,
                nextStarted(com.norretor.wifibooster.WifiBoosterActivity.class)).setup().get();
        // At most 600 steps, about 30 s of real time and as much looper time, until the app screen
        // finishes; the log view is picked up once it exists.
        for (int i = 0; i < 600 && !screen.isFinishing(); i++) {
            step();
            if (speed == null) speed = booster.findViewById(com.norretor.wifibooster.R.id.logview);
        }
        // The booster must have finished as well, before the result screen it started is built.
        assertTrue(booster.isFinishing());
        return Robolectric.buildActivity(ResultActivity.class, nextStarted(ResultActivity.class)).setup().get();
    }

    @Test
    public void aBoostMeasuresARealDownloadAndEndsOnTheResultThenTheNextOneIsSkipped() throws Exception {
        // Frames run only as the test moves the clock: the scan views animate without end.
        ShadowChoreographer.setPaused(true);
        wifi("HomeNet");
        // The server binds to the port in the app's configured speed-test address, and holds one
        // server, "local", at the client's own coordinates.
        SpeedTestServer server = SpeedTestServer.bind(Uri.parse(app.getString(
                com.norretor.wifibooster.R.string.wbt_speedtest_server_url)).getPort())
                .setClient(55.68, 12.57).addServer("local", "Local", 55.68, 12.57).start();
        Activity result;
        try {
            result = boost();
        } finally {
            server.stop();
        }
        // Both test files came from the server, and the speed measured on them was shown.
        assertEquals(2, server.getDownloadCount("local"));
        // Expects a line such as "Download speed: 12.5Mbps": a number, an optional K, M, G or T,
        // then bps.
        assertTrue(speed.getText().toString(), speed.getText().toString().matches("Download speed: [0-9.]+[KMGT]?bps"));
        assertEquals(app.getString(R.string.result_header_countdown_wifi),
                ((TextView) result.findViewById(R.id.tv_success)).getText().toString());

        // Within the hour after a boost, the next one goes straight to the boosted result.
        speed = null;
        result = boost();
        // Still null: the second boost never reached the speed test.
        assertNull(speed);
        assertEquals(app.getString(R.string.result_boost_wifi_des),
                ((TextView) result.findViewById(R.id.tv_success)).getText().toString());
    }

    @Test
    public void theWifiShortcutOpensTheBoosterOrTheEnableScreen() {
        wifi("HomeNet");
        Intent shortcut = new Intent(app, ShortcutWifiBoostActivity.class).setAction(Intent.ACTION_MAIN);
        // With Wi-Fi connected, the shortcut finishes itself at once and starts the booster
        // screen.
        assertTrue(Robolectric.buildActivity(ShortcutWifiBoostActivity.class, shortcut).setup().get().isFinishing());
        nextStarted(WifiBoosterActivity.class);

        wifi(null);
        // With no network, the same shortcut starts the enable screen instead.
        Robolectric.buildActivity(ShortcutWifiBoostActivity.class, shortcut).setup();
        nextStarted(WifiEnableActivity.class);
    }
}

