/*
 * Runs the Wi-Fi boost flow. onCreate starts loading an interstitial ad, then hands the scan to
 * the WifiBoosterConfig library. The library's finish callback either shows the loaded ad or goes
 * straight to ResultActivity; when the ad is shown, closing it opens ResultActivity instead.
 * CoolerPrefs holds a one-hour cool-down, and whether that cool-down was already active when the
 * screen opened is passed on to the result screen.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.calrevel.channel.admob.AdMobInterstitialOptions;
import com.calrevel.channel.cp.CpInterstitialOptions;
import com.calrevel.channel.doubleclickforpublisher.DfpInterstitialOptions;
import com.calrevel.channel.fan.FANInterstitialOptions;
import com.calrevel.interstitial.GenericInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAd;
import com.norretor.wifibooster.CoolerPrefs;
import com.norretor.wifibooster.WifiBoosterConfig;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.ads.TestDeviceIds;
import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.InterstitialAdAdapter;
import garnorex.coolermaster.cpucooler.phonecooler.config.ConfigManager;
import garnorex.coolermaster.cpucooler.phonecooler.config.RemoteConfig;
import garnorex.coolermaster.cpucooler.phonecooler.config.Screens;
import garnorex.coolermaster.cpucooler.phonecooler.feature.result.ResultActivity;
import garnorex.coolermaster.cpucooler.phonecooler.views.CompleteMarkView;
import garnorex.coolermaster.cpucooler.phonecooler.views.RippleBackground;
import garnorex.coolermaster.cpucooler.phonecooler.views.textview.CountAnimationTextView;

import app.alvitia.util.CpUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class WifiBoosterActivity extends BaseActivity implements InternetConnectivityListener {

    /**
     * Filled in by WifiBoosterActivity_ViewBinding and reset to null when it unbinds.
     */
    @BindView(R.id.iv_scan_rada)
    ImageView ivScanRadar;
    @BindView(R.id.layout_anim)
    View layoutAnim;
    @BindView(R.id.tv_value_scan_new)
    CountAnimationTextView tvValueScan;
    @BindView(R.id.layout_value_scan)
    View layoutValueScan;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.iv_center)
    ImageView ivCenter;
    @BindView(R.id.layout_message_boosting)
    View layoutMessageBoost;
    @BindView(R.id.iv_check_detect)
    ImageView ivCheckDetect;
    @BindView(R.id.iv_check_analyze)
    ImageView ivCheckAnalyze;
    @BindView(R.id.iv_check_done)
    ImageView ivCheckDone;
    @BindView(R.id.markview_cooling_complete)
    CompleteMarkView markviewCoolingComplete;
    @BindView(R.id.view_cooling_complete)
    RelativeLayout viewCoolingComplete;
    @BindView(R.id.ripple_bg_cooling)
    RippleBackground rippleBackground;

    private CoolerPrefs coolerPrefs;
    /**
     * True when a cool-down was already active at creation; it is forwarded as the boost_wifi
     * extra and then forced to true once the result screen opens.
     */
    private boolean boostWifiDone;
    /**
     * Built once by loadInterstitialAd; later calls reload this instance instead of building
     * another.
     */
    private MatrixInterstitialAd interstitialAd;
    /**
     * Starts true and changes only through onInternetConnectivityChanged; startWifiScan refuses to
     * run while it is false.
     */
    private boolean isInternetConnected = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boost_wifi;
    }

    /**
     * Disposed in onStop; after dispose, a CompositeDisposable disposes anything added to it
     * immediately.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ad loading starts before the scan so it has the scan's duration to complete; if the ad
        // is not ready when the scan ends, the result screen opens without one.
        loadInterstitialAd();
        startWifiScan();
        coolerPrefs = new CoolerPrefs(this);
        // One hour, that is 3,600,000 ms, is set as the cool-down length, and isCoolingDown is
        // read right after it.
        coolerPrefs.setCoolerTimeOut(TimeUnit.HOURS.toMillis(1));
        boostWifiDone = coolerPrefs.isCoolingDown();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (disposables != null) {
            disposables.dispose();
            disposables.clear();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void loadInterstitialAd() {
        // Without a network no ad object is built, so onScanFinished takes the direct path to the
        // result screen.
        if (!CpUtils.isNetworkAvailable(this)) {
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.reload();
            return;
        }
        // Each ad network is switched on by the remote-config key it_after_boost_wifi_live. All
        // but the cp option get their ad unit id from it_after_boost_wifi; the cp option uses the
        // screen label instead. The config's ad priority is passed to the combined ad.
        RemoteConfig config = new ConfigManager(this).getRemoteConfig();
        AdMobInterstitialOptions admobOptions = ((AdMobInterstitialOptions.Builder) new AdMobInterstitialOptions.Builder().setEnabled(config.isAdMobEnabled("it_after_boost_wifi_live")).setAdUnitId(config.getAdMobAdUnitId("it_after_boost_wifi"))).setDeviceList(TestDeviceIds.getTestDeviceIds()).build();
        DfpInterstitialOptions dfpOptions = ((DfpInterstitialOptions.Builder) new DfpInterstitialOptions.Builder().setEnabled(config.isDfpEnabled("it_after_boost_wifi_live")).setAdUnitId(config.getDfpAdUnitId("it_after_boost_wifi"))).setDeviceList(TestDeviceIds.getTestDeviceIds()).build();
        FANInterstitialOptions fanOptions = new FANInterstitialOptions.Builder().setEnabled(config.isFanEnabled("it_after_boost_wifi_live")).setAdUnitId(config.getFanAdUnitId("it_after_boost_wifi")).build();
        CpInterstitialOptions cpOptions = new CpInterstitialOptions.Builder().setEnabled(config.isCpEnabled("it_after_boost_wifi_live")).setAdUnitId(Screens.ScreenType.BOOST_WIFI.getLabel()).build();
        // The casts are needed because the inherited setters return a more general builder type;
        // the listener opens the result screen when the user closes the ad.
        interstitialAd = ((MatrixInterstitialAd.Builder) ((MatrixInterstitialAd.Builder) ((MatrixInterstitialAd.Builder) ((MatrixInterstitialAd.Builder) new MatrixInterstitialAd.Builder(this).setAdMobOptions(admobOptions).setDfpOptions(dfpOptions).setFANOptions(fanOptions).setCpOptions(cpOptions).setAdPriority(config.getAdPriority())).setEnabled(config.isAdEnabled("it_after_boost_wifi_live"))).setAdPlacementName(Screens.ScreenType.BOOST_WIFI.getLabel())).setListener(new InterstitialAdAdapter() {
            @Override public void onAdDismissed(GenericInterstitialAd ad) {
                openResultActivity();
            }
        })).build();
        interstitialAd.load();
    }

    private void openResultActivity() {
        Intent intent = new Intent(WifiBoosterActivity.this, ResultActivity.class);
        // The result screen receives 2 under activity and, under boost_wifi, the cool-down state
        // from before this run.
        intent.putExtra("activity", 2);
        intent.putExtra("boost_wifi", boostWifiDone);
        // Set after the value is copied into the intent, so a second call would pass true.
        boostWifiDone = true;
        startActivity(intent);
        finish();
    }

    private void startWifiScan() {
        if (getApplicationContext() == null) {
            return;
        }
        // When internet is marked unavailable, it shows a toast and returns without scanning,
        // leaving the user on this screen.
        if(!isInternetConnected){
            Toast.makeText(this, R.string.wifi_text_network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs in mode 0 with back disabled; the library calls onScanFinished with its own
        // activity when it is done.
        WifiBoosterConfig.getInstance().setMode(0)
                .setBackEnabled(false).setFinishListener(this::onScanFinished).start(this);
    }

    /**
     * activity is the scan screen supplied by the library, not this activity, and it is finished
     * on both paths. noInternet only prints a line and does not change the outcome.
     */
    private void onScanFinished(Activity activity, boolean success, boolean noInternet) {
        if (noInternet) {
            System.out.println("============= No internet");
        }
        // With a loaded ad, the result screen waits for the ad's dismissal callback; otherwise it
        // opens at once.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            activity.finish();
            return;
        }
        openResultActivity();
        activity.finish();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        isInternetConnected = isConnected;
    }
}
