/*
 * Runs MatrixNativeAd with cp ahead of fan against a PlacementServer that serves
 * stubs/placements/promoted-apps.json on the port of the cp_placement_server_url resource. load
 * builds and starts one ad into the shared adView, and await waits for the server and then drains
 * the main looper. The tests read the listener's events, the filled views and the server's count
 * of game_booster requests. The offline test relies on the placements fetched by a first ad object
 * still being cached when a second ad object loads.
 */
package com.calrevel.channel.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrevel.Channel;
import com.calrevel.R;
import com.calrevel.channel.fan.FANNativeOptions;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdAbsListener;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.template.TemplateStyle;
import com.squareup.picasso.PicassoProvider;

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

import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.NativeAdImageLoader;
import placements.PlacementServer;

/** The cross-promotion channel of the native ads, served by the stand-in placement server. */
@RunWith(RobolectricTestRunner.class)
public class CpNativeCalreVelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MatrixNativeAdView adView = new MatrixNativeAdView(app);
    private final List<String> events = new ArrayList<>();
    private PlacementServer server;

    @Before
    public void setUp() throws Exception {
        server = new PlacementServer(Uri.parse(app.getString(app.getResources().getIdentifier(
                "cp_placement_server_url", "string", app.getPackageName()))).getPort(),
                new File("stubs/placements/promoted-apps.json")).start();
        new FrameLayout(app).addView(adView);
        // As Android starts the manifest's PicassoProvider, which the ad view's image loader needs.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await(int requests) throws Exception {
        // Waits up to 100 × 50 ms for the game_booster request count to reach the target, then
        // sleeps and idles the main looper six times so callbacks posted from other threads run.
        for (int i = 0; i < 100 && server.getRequestCount("game_booster") < requests; i++) Thread.sleep(50);
        for (int i = 0; i < 6; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Built as MainApplication.loadGameBoosterAd builds its slot, with cp first. */
    private MatrixNativeAd load() {
        // The cp unit id and the placement name are both game_booster, the same key that await and
        // the assertions pass to getRequestCount.
        MatrixNativeAd nativeAd = new MatrixNativeAd.Builder(app)
                .setEnabled(true)
                .setFANOptions(new FANNativeOptions.Builder().setAdUnitId("fan-unit").setEnabled(true).build())
                .setCpOptions(new CpNativeOptions.Builder().setAdUnitId("game_booster").setEnabled(true).build())
                .setAdPriority("cp,fan")
                .setAdPlacementName("game_booster")
                .setAdView(adView, new NativeAdImageLoader())
                .setTemplateStyle(TemplateStyle.INFEED_3_NEW)
                .setListener(new MatrixNativeAdAbsListener() {
                    @Override
                    public void onAdLoaded(GenericNativeAd ad) {
                        events.add("loaded " + ad.getChannel());
                    }

                    @Override
                    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String error, int errCode) {
                        events.add("failed " + channel + " " + errCode);
                    }
                })
                .build();
        nativeAd.load();
        return nativeAd;
    }

    @Test
    public void promotedAppFillsTheAdViewAndItsClickOpensTheStore() throws Exception {
        load();
        await(1);

        // cp filled the slot, and no failure was reported before it.
        assertEquals("[loaded CP]", events.toString());
        TextView title = adView.findViewById(R.id.native_ad_title);
        // The title shown is the promoted app's, as read from the served file.
        assertEquals("Bright Flashlight", title.getText().toString());
        // Clicking the title starts a VIEW intent whose data is the store listing for the promoted
        // package, followed by a referrer parameter.
        title.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().startsWith(
                "https://play.google.com/store/apps/details?id=com.example.promoted.flashlight&referrer="));
    }

    @Test
    public void offline_cpFailsAndTheMediationFallsThrough() throws Exception {
        load();
        await(1);
        events.clear();
        // The placements are cached now; offline, the cached ad is withheld (code 7).
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        // A second ad object is loaded offline: cp reports code 7, and the mediation moves on to
        // fan, which fills the slot.
        MatrixNativeAd nativeAd = load();
        await(1);

        assertEquals("[failed CP 7, loaded FAN]", events.toString());
        assertTrue(nativeAd.isAdLoaded());
        // Still one request, so the offline cp attempt never reached the server.
        assertEquals(1, server.getRequestCount("game_booster"));
    }
}
