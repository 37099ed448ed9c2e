/*
 * Checks that NativeAd2 answers splash requests from cached placements for an hour. Each test
 * writes a promoted app into a temp JSON file and serves it from a PlacementServer on the port of
 * the cp_placement_server_url resource. It then requests the splash ad and compares the listener's
 * events with the server's count of splash requests. The Robolectric clock is moved between
 * requests, so the test, not real time, sets the cache's age.
 */
package app.alvitia.nativead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import app.alvitia.AdError2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import placements.PlacementServer;

/**
 * Placements come from the stand-in server that cp_placement_server_url names and are cached by
 * PlacementController for an hour. The app.alvitia classes are instrumented so that their clock is
 * Robolectric's, which the test moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.alvitia")
public class NativeAd2Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private PlacementServer server;
    private File data;

    @Before
    public void setUp() throws Exception {
        // A new file for each test, deleted in tearDown; the server is given this file, and
        // promote overwrites it between requests.
        data = File.createTempFile("promoted-apps", ".json");
        server = new PlacementServer(Uri.parse(app.getString(app.getResources().getIdentifier(
                "cp_placement_server_url", "string", app.getPackageName()))).getPort(), data).start();
    }

    @After
    public void tearDown() {
        server.stop();
        data.delete();
    }

    private void promote(String id, String title) throws Exception {
        // Writes a one-element array whose id and default store-listing title the listener
        // reports, e.g. promote("com.example.first", "First") leads to the event
        // "com.example.first First".
        Files.write(data.toPath(), ("[{\"id\":\"" + id + "\",\"icon\":\"\",\"banner\":\"\",\"storeListing\":"
                + "{\"default\":{\"title\":\"" + title + "\"}}}]").getBytes("UTF-8"));
    }

    private void await(int requests) throws Exception {
        // Polls up to 100 × 50 ms, about 5 s, for the server to count the given number of splash
        // requests. It then sleeps and idles the main looper six times so results posted from
        // other threads reach the listener.
        for (int i = 0; i < 100 && server.getRequestCount("splash") < requests; i++) Thread.sleep(50);
        for (int i = 0; i < 6; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void placementsAreCachedUntilTheCacheExpires() throws Exception {
        // As SplashAdController loads the splash cross-promotion ad.
        final NativeAd2 ad = new NativeAd2(app, "splash").setListener(new NativeAdListener2() {
            @Override
            public void onAdLoaded(NativeAd2 ad) {
                events.add(ad.getCampaign().getAdId() + " "
                        + ad.getCampaign().getStoreListing().get("default").getTitle());
            }

            @Override
            public void onError(NativeAd2 ad, AdError2 error) {
                events.add("error " + error.getCode());
            }

            @Override
            public void onAdClicked(NativeAd2 ad) {
            }
        });
        promote("com.example.first", "First");
        ad.requestAd();
        await(1);

        promote("com.example.second", "Second");
        // 59 minutes is still inside the hour, so this request must come from the cache even
        // though the file now holds the second app.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(59));
        ad.requestAd();
        await(1);
        // The events string is the failure message, so a wrong ad or an error code shows up if the
        // count is off.
        assertEquals(events.toString(), 1, server.getRequestCount("splash"));

        // 59 + 2 = 61 minutes passes the hour, so the next request goes back to the server and
        // picks up the second app.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        ad.requestAd();
        await(2);
        assertEquals(2, server.getRequestCount("splash"));
        assertEquals("[com.example.first First, com.example.first First, com.example.second Second]",
                events.toString());
    }
}
