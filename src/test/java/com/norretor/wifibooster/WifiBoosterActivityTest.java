package com.norretor.wifibooster;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import speedtest.SpeedTestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full boost as the app's WifiBoosterActivity starts it: security check, signal boost and a
 * speed test that downloads from the local speed-test stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiBoosterActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** What the finish listener was told: [connectionIsCooled, justDisconnected] per call. */
    private final List<String> finishes = new ArrayList<>();

    private Activity startBoost() {
        // Started from an activity, as the app's WifiBoosterActivity does.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WifiBoosterConfig.getInstance().setMode(0).setBackEnabled(false)
                .setFinishListener(new WifiBoosterConfig.OnFinishListener() {
                    @Override
                    public void onFinish(Activity activity, boolean connectionIsCooled, boolean justDisconnected) {
                        finishes.add(connectionIsCooled + " " + justDisconnected);
                    }
                }).start(host);
        ActivityController<WifiBoosterActivity> controller = Robolectric.buildActivity(WifiBoosterActivity.class,
                shadowOf(host).getNextStartedActivity());
        return controller.setup().get();
    }

    /** The steps run on threads that sleep in real time, so the clock follows them. */
    private void step() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void boostMeasuresARealDownloadThenACooledBoostGoesStraightToDone() throws Exception {
        // Frames run only as the test moves the clock: the scan views animate without end.
        ShadowChoreographer.setPaused(true);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"HomeNet\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        SpeedTestServer server = new SpeedTestServer(Uri.parse(app.getString(R.string.wbt_speedtest_server_url)).getPort())
                .setClient(55.68, 12.57).addServer("local", "Local", 55.68, 12.57).start();

        TextView log = null;
        try {
            Activity booster = startBoost();
            for (int i = 0; i < 600 && finishes.isEmpty(); i++) {
                step();
                if (log == null) log = booster.findViewById(R.id.logview);
            }
        } finally {
            server.stop();
        }

        assertEquals("[false false]", finishes.toString());
        // Both test files came from the server, and the speed measured on them was reported.
        assertEquals(2, server.getDownloadCount("local"));
        assertTrue(log.getText().toString(), log.getText().toString().matches("Download speed: [0-9.]+[KMGT]?bps"));

        // Within the cooldown the boost is skipped and the done mark ends it.
        Activity again = startBoost();
        assertEquals(View.VISIBLE, again.findViewById(R.id.view_done).getVisibility());
        for (int i = 0; i < 40 && finishes.size() < 2; i++) step();
        assertEquals("[false false, true false]", finishes.toString());
    }
}
