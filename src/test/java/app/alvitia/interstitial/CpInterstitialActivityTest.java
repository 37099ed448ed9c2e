/*
 * Runs a Robolectric test of the cross-promotion interstitial against a local placement server.
 * The server listens on the port from the cp_placement_server_url string and is fed a JSON fixture
 * of promoted apps. The test builds the interstitial, waits for its one placement request and
 * shows it. It then checks the carousel's title, page count and indicator dots, clicks the first
 * screenshot, and checks the store intent, the request count and the listener events in order.
 */
package app.alvitia.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calrevel.channel.cp.CpInterstitialOptions;
import com.calrevel.interstitial.GenericInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.InterstitialAdAdapter;
import placements.PlacementServer;

/** The cross-promotion carousel interstitial, served by the stand-in placement server. */
@RunWith(RobolectricTestRunner.class)
public class CpInterstitialActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Listener callbacks are recorded in order so the final assertion can compare the whole
     * sequence.
     */
    private final List<String> events = new ArrayList<>();
    private PlacementServer server;

    @Before
    public void setUp() throws Exception {
        // Registers Picasso's content provider, through which Picasso gets its context, before any
        // image loading starts.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The server takes the port of the configured placement URL, so the app's requests reach
        // it unchanged.
        server = new PlacementServer(Uri.parse(app.getString(app.getResources().getIdentifier(
                "cp_placement_server_url", "string", app.getPackageName()))).getPort(),
                new File("stubs/placements/promoted-apps.json")).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await(int requests) throws Exception {
        // First polls up to 100 times at 50 ms each, about five seconds, until the server has seen
        // the wanted number of requests. Then it idles the main looper six times with pauses, so
        // callbacks posted from network threads get delivered.
        for (int i = 0; i < 100 && server.getRequestCount("cooling") < requests; i++) Thread.sleep(50);
        for (int i = 0; i < 6; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    @Test
    public void carouselShowsThePromotedAppAndAClickOpensItsStorePage() throws Exception {
        // Built as MainApplication.initInterstitialAd builds the after-cooling interstitial.
        MatrixInterstitialAd interstitial = new MatrixInterstitialAd.Builder(app)
                .setCpOptions(new CpInterstitialOptions.Builder().setEnabled(true).setAdUnitId("cooling").build())
                .setAdPriority("cp")
                .setEnabled(true)
                .setAdPlacementName("cooling")
                .setListener(new InterstitialAdAdapter() {
                    @Override
                    public void handleLoaded(GenericInterstitialAd ad) {
                        events.add("loaded " + ad.getChannel());
                    }

                    @Override
                    public void onAdClicked(GenericInterstitialAd ad) {
                        events.add("clicked " + ad.getChannel());
                    }
                })
                .build();
        interstitial.load();
        await(1);
        assertTrue(interstitial.isAdLoaded());

        interstitial.show();
        // show only starts the activity; Robolectric records the intent, and the activity is then
        // created from that same intent so it gets the same extras.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(CpInterstitialActivity.class.getName(), shown.getComponent().getClassName());
        CpInterstitialActivity activity = Robolectric.buildActivity(CpInterstitialActivity.class, shown).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Bright Flashlight", ((TextView) activity.findViewById(id("tv_title"))).getText().toString());
        ViewPager pager = activity.findViewById(id("vp_screenshots"));
        // Three screenshot pages and three indicator dots are expected, one dot per page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) activity.findViewById(id("layout_indicator"))).getChildCount());

        // Clicking the first page's image should start an intent for the promoted app's store
        // page, with a referrer parameter.
        pager.getChildAt(0).findViewById(id("iv_carousel")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().startsWith(
                "https://play.google.com/store/apps/details?id=com.example.promoted.flashlight&referrer="));
        // A single request shows that showing and clicking did not fetch the placement again.
        assertEquals(1, server.getRequestCount("cooling"));
        // The events must be exactly one load and then one click, both from the CP channel.
        assertEquals("[loaded CP, clicked CP]", events.toString());
    }
}
