/*
 * Exercises MatrixNativeAd's mediation with cp disabled and the other channels given test unit
 * ids, where an empty id makes that channel fail. build wires the placement to adView inside
 * adContainer, with a listener that logs each load or failure and shows or hides the container.
 * Each test loads once, idles the main looper and compares the event list, the loaded flag and the
 * views. The three cases are a fall-through to the next channel, every channel failing, and a
 * disabled placement.
 */
package com.calrevel.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calrevel.Channel;
import com.calrevel.R;
import com.calrevel.channel.admob.AdMobNativeOptions;
import com.calrevel.channel.cp.CpNativeOptions;
import com.calrevel.channel.doubleclickforpublisher.DfpNativeOptions;
import com.calrevel.channel.fan.FANNativeCalreVel;
import com.calrevel.channel.fan.FANNativeOptions;
import com.calrevel.nativead.template.TemplateStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import garnorex.coolermaster.cpucooler.phonecooler.ads.TestDeviceIds;
import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.NativeAdImageLoader;

@RunWith(RobolectricTestRunner.class)
public class MatrixNativeAdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final FrameLayout adContainer = new FrameLayout(app);
    private final MatrixNativeAdView adView = new MatrixNativeAdView(app);
    private final List<String> events = new ArrayList<>();

    /** Built as MainApplication.loadGameBoosterAd builds its slot, with the given unit ids. */
    private MatrixNativeAd build(boolean enabled, String priority, String gad, String dfp, String fan) {
        // build runs once per test, and JUnit makes a new instance for each test method, so adView
        // is attached to a fresh container each time.
        adContainer.addView(adView);
        return new MatrixNativeAd.Builder(app)
                .setEnabled(enabled)
                .setAdMobOptions(((AdMobNativeOptions.Builder) new AdMobNativeOptions.Builder()
                        .setEnabled(true).setAdUnitId(gad)).setDeviceList(TestDeviceIds.getTestDeviceIds()).build())
                .setDfpOptions(((DfpNativeOptions.Builder) new DfpNativeOptions.Builder()
                        .setAdUnitId(dfp).setEnabled(true)).setDeviceList(TestDeviceIds.getTestDeviceIds()).build())
                .setFANOptions(new FANNativeOptions.Builder().setAdUnitId(fan).setEnabled(true).build())
                .setCpOptions(new CpNativeOptions.Builder().setAdUnitId("game_booster").setEnabled(false).build())
                .setAdPriority(priority)
                .setAdPlacementName("game_booster")
                .setAdView(adView, new NativeAdImageLoader())
                .setTemplateStyle(TemplateStyle.INFEED_3_NEW)
                .setListener(new MatrixNativeAdAbsListener() {
                    @Override
                    public void onAdLoaded(GenericNativeAd ad) {
                        super.onAdLoaded(ad);
                        // Records the concrete class of the ad that loaded, e.g. FANNativeCalreVel
                        // when fan fills the slot.
                        events.add("loaded " + ad.getClass().getSimpleName());
                        adContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String error, int errCode) {
                        super.onAdFailedToLoad(ad, channel, error, errCode);
                        events.add("failed " + channel + " " + errCode);
                        // In these tests 20181214 arrives after every channel has failed and
                        // 20181215 when the placement is disabled, both with a null channel. Only
                        // these two codes hide the container; a single channel's failure leaves it
                        // as it was.
                        if (errCode == 20181214 || errCode == 20181215) {
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                })
                .build();
    }

    @Test
    public void firstChannelWithoutUnitId_fallsThroughToNextAndShowsInView() {
        MatrixNativeAd nativeAd = build(true, "dfp,fan,gad,cp", "gad-unit", "", "fan-unit");
        nativeAd.load();
        shadowOf(Looper.getMainLooper()).idle();

        // dfp fails with code 3 for its empty unit id, and fan, next in the priority, fills the
        // slot; its title view then shows the fan unit id.
        assertEquals("[failed DFP 3, loaded " + FANNativeCalreVel.class.getSimpleName() + "]", events.toString());
        assertTrue(nativeAd.isAdLoaded());
        assertEquals("fan-unit", ((TextView) adView.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(View.VISIBLE, adContainer.getVisibility());
    }

    @Test
    public void everyChannelFailing_reportsNoFill() {
        MatrixNativeAd nativeAd = build(true, "gad,dfp,fan,cp", "", "", "");
        nativeAd.load();
        shadowOf(Looper.getMainLooper()).idle();

        // gad and dfp fail with 3 and fan with 1001 for their empty ids; cp, being disabled, adds
        // no event of its own before the final failure with no channel.
        assertEquals("[failed GAD 3, failed DFP 3, failed FAN 1001, failed null 20181214]", events.toString());
        assertFalse(nativeAd.isAdLoaded());
        assertEquals(View.GONE, adContainer.getVisibility());
    }

    @Test
    public void disabledPlacement_asksNoChannel() {
        MatrixNativeAd nativeAd = build(false, "dfp,fan,gad,cp", "gad-unit", "dfp-unit", "fan-unit");
        nativeAd.load();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[failed null 20181215]", events.toString());
        assertFalse(nativeAd.isAdLoaded());
        // The view has no children, so nothing was bound to it.
        assertEquals(0, adView.getChildCount());
        assertEquals(View.GONE, adContainer.getVisibility());
    }
}
