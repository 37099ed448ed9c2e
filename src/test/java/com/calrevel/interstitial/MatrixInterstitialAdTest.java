/*
 * Builds the after-cooling interstitial with priority gad,dfp,fan,cp, then loads it and shows it.
 * After each step it idles the main looper so posted callbacks run, then checks the listener's
 * events and the loaded and shown flags. With gad and cp disabled, dfp is the first enabled
 * channel in that order and is the one expected to load.
 */
package com.calrevel.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.calrevel.channel.admob.AdMobInterstitialOptions;
import com.calrevel.channel.cp.CpInterstitialOptions;
import com.calrevel.channel.doubleclickforpublisher.DfpInterstitialOptions;
import com.calrevel.channel.fan.FANInterstitialOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import garnorex.coolermaster.cpucooler.phonecooler.ads.TestDeviceIds;
import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.InterstitialAdAdapter;

@RunWith(RobolectricTestRunner.class)
public class MatrixInterstitialAdTest {

    /** Built as MainApplication.initInterstitialAd builds the after-cooling interstitial. */
    @Test
    public void loadsShowsAndReportsDismissed() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        // The casts restore the AdMob and dfp builder types after the chained common setters, so
        // setDeviceList can be called on them.
        MatrixInterstitialAd interstitial = new MatrixInterstitialAd.Builder(app)
                .setAdMobOptions(((AdMobInterstitialOptions.Builder) new AdMobInterstitialOptions.Builder()
                        .setEnabled(false).setAdUnitId("gad-unit")).setDeviceList(TestDeviceIds.getTestDeviceIds()).build())
                .setDfpOptions(((DfpInterstitialOptions.Builder) new DfpInterstitialOptions.Builder()
                        .setEnabled(true).setAdUnitId("dfp-unit")).setDeviceList(TestDeviceIds.getTestDeviceIds()).build())
                .setFANOptions(new FANInterstitialOptions.Builder().setEnabled(true).setAdUnitId("fan-unit").build())
                .setCpOptions(new CpInterstitialOptions.Builder().setEnabled(false).setAdUnitId("cooling").build())
                .setAdPriority("gad,dfp,fan,cp")
                .setEnabled(true)
                .setAdPlacementName("cooling")
                .setListener(new InterstitialAdAdapter() {
                    @Override
                    public void handleLoaded(GenericInterstitialAd ad) {
                        events.add("loaded " + ad.getChannel());
                    }

                    @Override
                    public void onAdDismissed(GenericInterstitialAd ad) {
                        events.add("dismissed " + ad.getChannel());
                    }
                })
                .build();

        interstitial.load();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isAdLoaded());

        interstitial.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Showing uses up the loaded ad: isAdShowed turns true and isAdLoaded false. By the time
        // the looper has idled, the listener has also seen dfp's dismissal.
        assertTrue(interstitial.isAdShowed());
        assertFalse(interstitial.isAdLoaded());
        assertEquals("[loaded DFP, dismissed DFP]", events.toString());
    }
}
