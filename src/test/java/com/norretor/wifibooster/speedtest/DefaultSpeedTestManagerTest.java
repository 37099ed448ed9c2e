/*
 * Runs DefaultSpeedTestManager's server search against a local server bound to the port of
 * wbt_speedtest_server_url, with a fixed client location and three candidate servers, and checks
 * that only the nearest one is reported. Errors go into the same list as found servers, so a
 * failure shows its message in the assertion.
 */
package com.norretor.wifibooster.speedtest;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.norretor.wifibooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import speedtest.SpeedTestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The server search against the local speed-test stand-in that wbt_speedtest_server_url names. */
@RunWith(RobolectricTestRunner.class)
public class DefaultSpeedTestManagerTest {

    @Test
    public void theNearestServerByDistanceIsChosen() throws Exception {
        // Madrid, nearly 20° of latitude south and 8.7° of longitude west of the client, is
        // farthest of the three.
        Application app = RuntimeEnvironment.getApplication();
        // At 60°N a degree of longitude is half as long as one of latitude: "East", 10° of
        // longitude away (556 km), is nearer than "North", 6° of latitude away (667 km).
        SpeedTestServer server = SpeedTestServer.bind(Uri.parse(app.getString(R.string.wbt_speedtest_server_url)).getPort())
                .setClient(60, 5)
                .addServer("madrid", "Madrid", 40.42, -3.70)
                .addServer("north", "North", 66, 5)
                .addServer("east", "East", 60, 15)
                .start();
        // Filled from the callbacks: a found server adds its name, an error adds "error " and its
        // message.
        final List<String> found = new ArrayList<>();
        try {
            new DefaultSpeedTestManager().startSearch(app, new SpeedTestManager.SpeedTestCallback() {
                @Override public void onSpeedResult(double avgSpeed, String speed) { }
                @Override public void onProgress(int lastLevel, int newLevel, double percent, String speed) { }
                @Override public void onServerFound(String ispName) { found.add(ispName); }
                @Override public void onError(String message) { found.add("error " + message); }
            });
            // Up to 200 rounds of 50 ms real sleep plus 100 ms of virtual time, stopping at the
            // first entry.
            for (int i = 0; i < 200 && found.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
        } finally {
            server.stop();
        }
        // Exactly one entry, "East": one server reported and no error.
        assertEquals("[East]", found.toString());
    }
}
