/*
 * Drives a screen that shows CPU, GPU, battery and screen readings and runs a timed optimize
 * sequence that lowers screen brightness, then hands off to an interstitial ad and the result
 * screen. onCreate builds the WRITE_SETTINGS request, registers a battery receiver, reads whether
 * a cooling was recorded recently, fills device info, starts a periodic CPU/GPU refresh and loads
 * the ad. Pressing the optimize button runs the permission flow; a grant calls startOptimize,
 * which either jumps to the completion view or records a cooling and runs a progress bar beside
 * four chained step animations. When the completion mark animation ends, the ad is shown if it is
 * loaded, otherwise ResultActivity opens; onResume handles the return from a shown ad. The
 * optimizedBefore flag is shared by all of these: it picks the branch, lowers the battery figure
 * and is passed to the CPU and GPU readers.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.superoptimize;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevel.channel.admob.AdMobInterstitialOptions;
import com.calrevel.channel.cp.CpInterstitialOptions;
import com.calrevel.channel.doubleclickforpublisher.DfpInterstitialOptions;
import com.calrevel.channel.fan.FANInterstitialOptions;
import com.calrevel.interstitial.MatrixInterstitialAd;
import com.norretor.phonecooler.CoolingRecord;
import com.norretor.runtimepermission.PermissionCallback;
import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.PermissionRequester;

import app.alvitia.util.CpUtils;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.ads.TestDeviceIds;
import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;
import garnorex.coolermaster.cpucooler.phonecooler.config.ConfigManager;
import garnorex.coolermaster.cpucooler.phonecooler.config.RemoteConfig;
import garnorex.coolermaster.cpucooler.phonecooler.config.Screens;
import garnorex.coolermaster.cpucooler.phonecooler.feature.bitmaploader.BitmapLoader;
import garnorex.coolermaster.cpucooler.phonecooler.feature.result.ResultActivity;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;
import garnorex.coolermaster.cpucooler.phonecooler.util.CrossFadeUtil;
import garnorex.coolermaster.cpucooler.phonecooler.util.RxUtil;
import garnorex.coolermaster.cpucooler.phonecooler.util.animation.SimpleAnimatorListener;
import garnorex.coolermaster.cpucooler.phonecooler.views.CompleteMarkView;
import garnorex.coolermaster.cpucooler.phonecooler.views.RippleBackground;

import cpujni.CPU;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;
import java.util.Random;

public class SuperOptimizeActivity extends BaseActivity {
    @BindView(R.id.tv_cpu_temp)
    TextView tvOptimizeCpuTemp;
    @BindView(R.id.tv_cpu_unit)
    TextView tvCpuUnit;
    @BindView(R.id.tv_cpu_info)
    TextView tvCpuDevice;
    @BindView(R.id.tv_gpu_temp)
    TextView tvOptimizeGpuTemp;
    @BindView(R.id.tv_gpu_unit)
    TextView tvGpuUnit;
    @BindView(R.id.tv_gpu_info)
    TextView tvGpuDevice;
    @BindView(R.id.tv_pin_temp)
    TextView tvOptimizeBatteryTemp;
    @BindView(R.id.tv_pin_unit)
    TextView tvPinUnit;
    @BindView(R.id.tv_pin_info)
    TextView tvBatteryDevice;
    @BindView(R.id.tv_screen_temp)
    TextView tvOptimizeScreenTemp;
    @BindView(R.id.tv_screen_info)
    TextView tvScreenDevice;
    @BindView(R.id.bt_optimize_all)
    Button btOptimizeAll;
    @BindView(R.id.progress_bar_optimize)
    ProgressBar progressBarOptimize;
    @BindView(R.id.tv_optimize_progress)
    TextView tvOptimizeProgress;
    @BindView(R.id.markview_cooling_complete)
    CompleteMarkView markviewCoolingComplete;
    @BindView(R.id.ripple_bg_cooling)
    RippleBackground rippleBackground;
    @BindView(R.id.view_cooling_complete)
    CardView viewCoolingComplete;

    /**
     * Starts at 1 and is only ever incremented, by the end listener in animateCoolingSteps; values
     * 2 to 4 start another step and 5 finishes, so four step animations run in all.
     */
    private int animationStep = 1;
    /**
     * Holds the periodic temperature subscription; onDestroy clears and disposes it so ticks stop
     * touching views once the activity is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set once in onCreate from CoolingRecord.isRecentlyCooled and read by startOptimize,
     * onResume, the battery receiver and refreshCpuGpuTemps.
     */
    private boolean optimizedBefore = false;

    private Random random;

    @BindView(R.id.layout_cpu)
    View viewRoot;
    @BindView(R.id.layout_gpu)
    View layoutGPU;
    @BindView(R.id.layout_pin)
    View layoutBattery;
    @BindView(R.id.layout_screen)
    View layoutScreen;

    /**
     * Stays null when there is no network at creation time, which is why every use checks for null
     * first.
     */
    private MatrixInterstitialAd interstitialAd;
    /**
     * Source of the recent-cooling flag, the Celsius/Fahrenheit choice and the stored cooling
     * time.
     */
    private CoolingRecord settings;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_super_optimize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before loadOptimizedState and before the battery receiver calls
        // formatTemperature.
        settings = new CoolingRecord(this);
        // Only builds the request; nothing is asked of the user until the optimize button is
        // pressed.
        requestWriteSettingsPermission();
        if (markviewCoolingComplete != null) {
            // When the completion mark animation finishes, showAdThenResult decides between the ad
            // and the result screen.
            markviewCoolingComplete.setAnimationListener(this::showAdThenResult);
        }

        // Created before the receiver is registered because the receiver uses it:
        // ACTION_BATTERY_CHANGED is sticky, so the current battery state is delivered right after
        // registering.
        random = new Random();

        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        loadOptimizedState();
        showDeviceInfo();
        startTemperatureMonitoring();
        loadInterstitialAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only acts after the ad has been shown, that is, on coming back from it. When recently
        // cooled, the completion view runs, and when its mark animation ends, showAdThenResult
        // sees isAdShowed and opens the result; otherwise the result opens at once.
        if (this.interstitialAd != null && interstitialAd.isAdShowed()) {
            if (optimizedBefore) {
                showCoolingComplete();
            } else {
                goToResult();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while optimizing, which is set in startOptimize and cleared only in
        // goToResult, so the sequence cannot be cut short.
        if (optimizing) {
            return;
        }
        // When no MainActivity reference exists, one is opened before this screen finishes.
        if (MainActivity.getActivityRef() == null) {
            openActivity(MainActivity.class);
            finish();
        } else {
            finish();
        }
    }

    private PermissionRequester permissionHelper;
    private PermissionOptions permissionRequest;

    /**
     * Only a grant is handled; a denial starts nothing here.
     */
    private void requestWriteSettingsPermission() {
        permissionRequest = new PermissionOptions()
                .setPermissions(this, Manifest.permission.WRITE_SETTINGS)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startOptimize();
                    }
                });
        permissionHelper = new PermissionRequester(permissionRequest);
    }

    @OnClick(R.id.bt_optimize_all)
    public void onViewClicked() {
        permissionHelper.start(this);
    }

    private void showAdThenResult() {
        // Requires the ad to be loaded and not yet shown, so a return through onResume falls
        // through to goToResult instead of showing the ad a second time.
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdShowed()) {
            interstitialAd.show();
        } else {
            goToResult();
        }
    }

    private void goToResult() {
        // Cleared before leaving so the guard in onBackPressed no longer applies.
        optimizing = false;
        openActivity(ResultActivity.class);
        finish();
    }

    private void loadOptimizedState() {
        this.optimizedBefore = this.settings.isRecentlyCooled();
    }

    @Override
    public void onDestroy() {

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(batteryReceiver);
        if (disposables != null) {
            disposables.clear();
            disposables.dispose();
        }
        super.onDestroy();
    }

    private void showDeviceInfo() {
        // Each label fills a format string with the manufacturer plus the core count, hardware
        // name or screen size; the screen reading field shows the current brightness as an
        // integer.
        tvCpuDevice.setText(String.format(getString(R.string.super_optimize_tv_core_cpu), Build.MANUFACTURER, CommonUtils.getCpuCount()));
        tvGpuDevice.setText(String.format(getString(R.string.super_optimize_tv_device), Build.MANUFACTURER, Build.HARDWARE));
        tvScreenDevice.setText(String.format(getString(R.string.super_optimize_brightness), Build.MANUFACTURER, CommonUtils.getScreenSize(this)));
        tvOptimizeScreenTemp.setText(String.format(Locale.getDefault(), "%d", CommonUtils.getScreenBrightness(this)));
    }

    private void startTemperatureMonitoring() {
        // Reads once right away so values appear before the first tick arrives.
        refreshCpuGpuTemps();

        // Each tick re-reads CPU and GPU; the float value of the tick is not used.
        disposables.add(RxUtil.countdownFloats()
                .compose(RxUtil.schedulerTransformer())
                .subscribe(this::onCoolingTick));
    }

    private void onCoolingTick(Float tick) throws Exception {
        refreshCpuGpuTemps();
    }

    private void loadInterstitialAd() {

        // Without network no ad is built, so interstitialAd stays null and callers fall back to
        // the result or completion view.
        if (!CpUtils.isNetworkAvailable(this)) {
            return;
        }
        // An existing ad is reloaded instead of being rebuilt.
        if (this.interstitialAd != null) {
            this.interstitialAd.reload();

            return;
        }

        ConfigManager configManager = new ConfigManager(this);
        RemoteConfig calreVelConfig = configManager.getRemoteConfig();

        // Each network's enabled flag comes from the "_live" key and its unit id from the base
        // key; the FAN options set no test device list, and CP uses the screen label as its unit
        // id.
        AdMobInterstitialOptions adMobOptions = new AdMobInterstitialOptions.Builder()
                .setEnabled(calreVelConfig.isAdMobEnabled("it_after_super_optimize_live"))
                .setAdUnitId(calreVelConfig.getAdMobId("it_after_super_optimize"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();
        DfpInterstitialOptions dfpOptions = new DfpInterstitialOptions.Builder()
                .setEnabled(calreVelConfig.isDfpEnabled("it_after_super_optimize_live"))
                .setAdUnitId(calreVelConfig.getDfpId("it_after_super_optimize"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();
        FANInterstitialOptions fanOptions = new FANInterstitialOptions.Builder()
                .setEnabled(calreVelConfig.isFanEnabled("it_after_super_optimize_live"))
                .setAdUnitId(calreVelConfig.getFanId("it_after_super_optimize"))
                .build();
        CpInterstitialOptions cpOptions = new CpInterstitialOptions.Builder()
                .setEnabled(calreVelConfig.isCpEnabled("it_after_super_optimize_live"))
                .setAdUnitId(Screens.ScreenType.SUPER_OPTIMIZE.getLabel())
                .build();
        // Combines the four networks with the remote priority order and a master enable flag, then
        // starts loading.
        this.interstitialAd = new MatrixInterstitialAd.Builder(this)
                .setAdMobOptions(adMobOptions)
                .setDfpOptions(dfpOptions)
                .setFANOptions(fanOptions)
                .setCpOptions(cpOptions)
                .setAdPriority(calreVelConfig.getAdPriority())
                .setEnabled(calreVelConfig.isAdEnabled("it_after_super_optimize_live"))
                .setAdPlacementName(Screens.ScreenType.SUPER_OPTIMIZE.getLabel())
                .build();
        this.interstitialAd.load();
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, with 0 when the extra is
            // missing; for example, 352 becomes 35.2.
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            float tempVal = (float) temp / (float) 10;
            String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            // Readings are capped at 100 degrees.
            if (tempVal > 100) {
                tempVal = 100;
            }

            // After a recent cooling, show a slightly lower reading
            if (optimizedBefore) {
                // nextInt(2) gives 0 or 1, so 1 or 2 is subtracted; 35.2 becomes 34.2 or 33.2.
                tempVal -= 1 + random.nextInt(2);
            }

            // The cast truncates, so 34.2 shows as 34.
            int finalTempVal = (int) tempVal;
            String[] temps = formatTemperature(finalTempVal);

            tvOptimizeBatteryTemp.setText(temps[0]);
            tvPinUnit.setText(temps[1]);

            // A fixed placeholder is used when the battery technology is missing or empty.
            if (TextUtils.isEmpty(technology)) {
                technology = "Unknow";
            }
            tvBatteryDevice.setText(String.format(getString(R.string.super_optimize_tv_device), Build.MANUFACTURER, technology));
        }
    };

    private void refreshCpuGpuTemps() {
        // Both readers take the recent-cooling flag, and their results are rounded to the nearest
        // integer.
        float cpu = CPU.cpu(optimizedBefore);
        float gpu = CPU.gpu(optimizedBefore);

        String[] cpuTemps = formatTemperature(Math.round(cpu));
        String[] gpuTemps = formatTemperature(Math.round(gpu));

        tvOptimizeCpuTemp.setText(cpuTemps[0]);
        tvCpuUnit.setText(cpuTemps[1]);

        tvOptimizeGpuTemp.setText(gpuTemps[0]);
        tvGpuUnit.setText(gpuTemps[1]);
    }

    private void startOptimize() {
        // Set before branching so back is blocked on both paths.
        optimizing = true;
        // When recently cooled, the animations are skipped: a loaded ad is shown and onResume
        // later shows the completion view; otherwise the completion view runs directly.
        if (this.optimizedBefore) {
            boolean adLoaded = this.interstitialAd != null && this.interstitialAd.isAdLoaded();
            if (adLoaded) {
                this.interstitialAd.show();
            } else {
                showCoolingComplete();
            }
            return;
        }

        BitmapLoader.create(this).load();

        // Stores the current time so that a later visit can be reported as recently cooled through
        // CoolingRecord.
        settings.recordCooling(System.currentTimeMillis());
        btOptimizeAll.setVisibility(View.INVISIBLE);
        progressBarOptimize.setVisibility(View.VISIBLE);
        tvOptimizeProgress.setVisibility(View.VISIBLE);

        // The progress bar runs 0.1 + 12.8 s, while the four steps take 4 × (0.1 + 3.0) = 12.4 s
        // plus a 0.3 s delay, so the cross-fade starts at about 12.7 s, just before the bar fills.
        animateProgress();
        animateCoolingSteps();
    }

    private void showCoolingComplete() {
        // Brightness is changed first; the completion card then appears, and the end of its mark
        // animation triggers showAdThenResult.
        coolDownDevice();
        viewCoolingComplete.setVisibility(View.VISIBLE);
        markviewCoolingComplete.startMarkAnimation();
        rippleBackground.startRippleAnimation();
    }

    private void animateCoolingSteps() {
        ValueAnimator valueAnimator = new ValueAnimator();
        // This update listener is empty; only the end listener drives the sequence.
        valueAnimator.addUpdateListener(SuperOptimizeActivity::onAnimationUpdate);
        valueAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Trace: the first end takes the step from 1 to 2 and starts the next step, and
                // the same happens for 3 and 4; the fourth end gives 5 and finishes.
                animationStep++;
                switch (animationStep) {
                    case 2:
                        animateCoolingSteps();
                        break;
                    case 3:
                        animateCoolingSteps();
                        break;
                    case 4:
                        animateCoolingSteps();
                        break;
                    case 5:
                        // Brightness is lowered at step 5, and the panels are swapped 300 ms later
                        // on the main thread's Handler.
                        coolDownDevice();

                        new Handler().postDelayed(this::crossFadeViews, 300);
                        break;
                    default:
                        break;
                }
            }

            private void crossFadeViews() {
                // Cross-fades the completion card against each of the four reading panels over 100
                // ms, then starts the mark and ripple animations.
                CrossFadeUtil.crossFade(viewCoolingComplete, viewRoot, 100);
                CrossFadeUtil.crossFade(viewCoolingComplete, layoutGPU, 100);
                CrossFadeUtil.crossFade(viewCoolingComplete, layoutBattery, 100);
                CrossFadeUtil.crossFade(viewCoolingComplete, layoutScreen, 100);
                markviewCoolingComplete.startMarkAnimation();
                rippleBackground.startRippleAnimation();
            }
        });
        valueAnimator.setStartDelay(100);
        valueAnimator.setDuration(3000);
        // The animated 0 to 100 value is unused; the animator serves only as a 3 s timer.
        valueAnimator.setIntValues(0, 100);
        valueAnimator.start();
    }

    private void animateProgress() {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.addUpdateListener(this::updateProgress);
        valueAnimator.setStartDelay(100);
        valueAnimator.setDuration(12800);
        valueAnimator.setIntValues(0, 100);
        valueAnimator.start();
    }

    private void updateProgress(ValueAnimator va) {
        // setIntValues makes the animated value an Integer, which is unboxed here.
        int progress = (int) va.getAnimatedValue();
        progressBarOptimize.setProgress(progress);
    }

    @OnClick(R.id.view_toolbar_back)
    void clickBack() {
        onBackPressed();
    }

    /**
     * Shared between startOptimize, goToResult and onBackPressed.
     */
    private boolean optimizing = false;

    private static void onAnimationUpdate(ValueAnimator anim) {

    }

    private void coolDownDevice() {
        // Acts only above 40. Automatic mode is turned off first so that the manual value applies,
        // and the new value is 90 to 104, since nextInt(15) gives 0 to 14. Writing it depends on
        // the WRITE_SETTINGS grant.
        if (CommonUtils.getScreenBrightness(this) > 40) {
            if (CommonUtils.isAutoBrightness(this)) {
                CommonUtils.disableAutoBrightness(this);
            }
            CommonUtils.setScreenBrightness(this, 90 + random.nextInt(15));
        }
    }

    private String[] formatTemperature(int temperature) {
        String[] temps = new String[2];

        // The unit is read from settings on each call; the result is [number, unit label], with
        // Celsius digits formatted in Locale.US and Fahrenheit converted by CommonUtils.
        if (settings.isCelsius()) {
            temps[0] = String.format(Locale.US, "%d", temperature);
            temps[1] = getString(R.string.all_celsius);
        } else {
            temps[0] = CommonUtils.toFahrenheit(temperature);
            temps[1] = getString(R.string.all_fahrenheit);
        }
        return temps;
    }
}
