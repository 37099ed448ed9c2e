/*
 * Shows live CPU, GPU and battery temperatures on a toolbox screen and routes its tiles to other
 * tools, to cooling, and to the ads around cooling. CPU and GPU values come from a periodic Rx
 * stream and from LoadModel bus events, both ending in updateCpuTemp. Battery values come from the
 * sticky battery-changed broadcast. Every value lands on a CircleProgressView whose change
 * listener copies it into a field and label unless cooling is in progress. A cooling tile first
 * asks for usage-stats permission, then records the temperature and starts the cooler, either at
 * once or after an interstitial is dismissed.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.toolbox;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevel.Channel;
import com.calrevel.channel.admob.AdMobInterstitialOptions;
import com.calrevel.channel.admob.AdMobNativeOptions;
import com.calrevel.channel.cp.CpInterstitialOptions;
import com.calrevel.channel.cp.CpNativeOptions;
import com.calrevel.channel.doubleclickforpublisher.DfpInterstitialOptions;
import com.calrevel.channel.doubleclickforpublisher.DfpNativeOptions;
import com.calrevel.channel.fan.FANInterstitialOptions;
import com.calrevel.channel.fan.FANNativeOptions;
import com.calrevel.interstitial.GenericInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAdAbsListener;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdAbsListener;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.template.TemplateStyle;
import com.norretor.appamanger.AppManagerActivity;
import com.norretor.gamebooster.GameBoostManager;
import com.norretor.phonecooler.AdManager;
import com.norretor.phonecooler.CoolingRecord;
import com.norretor.runtimepermission.PermissionCallback;
import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.PermissionRequester;
import com.norretor.runtimepermission.PermissionUtils;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;
import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;
import garnorex.coolermaster.cpucooler.phonecooler.ads.TestDeviceIds;
import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.NativeAdImageLoader;
import garnorex.coolermaster.cpucooler.phonecooler.config.ConfigManager;
import garnorex.coolermaster.cpucooler.phonecooler.config.RemoteConfig;
import garnorex.coolermaster.cpucooler.phonecooler.config.Screens.ScreenType;
import garnorex.coolermaster.cpucooler.phonecooler.event.TemperatureUnitChangedEvent;
import garnorex.coolermaster.cpucooler.phonecooler.event.LoadModel;
import garnorex.coolermaster.cpucooler.phonecooler.event.ToggleModel;
import garnorex.coolermaster.cpucooler.phonecooler.feature.deviceinfo.DeviceInfoActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.MutedNotificationHolderActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.shortcut.ShortcutManagerActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.superoptimize.SuperOptimizeActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiBoosterActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiEnableActivity;
import garnorex.coolermaster.cpucooler.phonecooler.util.AnalyticsTracker;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;
import garnorex.coolermaster.cpucooler.phonecooler.util.RxUtil;

import cpujni.CPU;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements InternetConnectivityListener so that onInternetConnectivityChanged keeps
 * internetAvailable current for the Wi-Fi tile.
 */
public class ToolBoxActivity extends BaseActivity implements InternetConnectivityListener {

    @BindView(R.id.app_store_progress_bar)
    ProgressBar appStoreProgressBar;
    @BindView(R.id.tv_temp_cpu)
    TextView tvTempCPU;
    @BindView(R.id.cpv_cpu)
    CircleProgressView cpvCPU;
    @BindView(R.id.tv_temp_gpu)
    TextView tvTempGPU;
    @BindView(R.id.cpv_gpu)
    CircleProgressView cpvGPU;
    @BindView(R.id.tv_temp_battery)
    TextView tvTempBattery;
    @BindView(R.id.cpv_battery)
    CircleProgressView cpbBattery;
    @BindView(R.id.view_container_ad)
    CardView viewContainerAd;
    @BindView(R.id.view_native_ad_toolbox)
    MatrixNativeAdView viewNativeAdToolbox;
    @BindView(R.id.tv_temp_battery_unit)
    TextView tvTempBatteryUnit;
    @BindView(R.id.tv_temp_cpu_unit)
    TextView tvTempCpuUnit;
    @BindView(R.id.tv_temp_gpu_unit)
    TextView tvTempGpuUnit;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title_toolbar)
    TextView tvTitleToolbar;
    @BindView(R.id.bt_back_toolbar)
    View btBackToolbar;
    @BindView(R.id.scroll_view)
    NestedScrollView nestedScrollView;
    /**
     * Assigned only in registerConnectivity; onDestroy dereferences it without a null check, so
     * registerConnectivity must have run in onCreate.
     */
    private InternetAvailabilityChecker connectivityChecker;
    private RemoteConfig adConfig;

    /**
     * Stays null when the device is offline during onCreate; both cooling paths then start the
     * cooler directly instead of showing an ad.
     */
    private MatrixInterstitialAd interstitialAd;
    /**
     * Built on the first online onResume and reused afterwards; later resumes only call load() on
     * it.
     */
    private MatrixNativeAd nativeAd;


    private SharedPreferences prefs;
    /**
     * Supplies both the Celsius/Fahrenheit choice used by toDisplayTemp and the recently-cooled
     * flag read into simulateTemps.
     */
    private CoolingRecord tempUnitPrefs;
    /**
     * These three hold Celsius values and are written only by the progress-change listeners, so
     * cooling receives whatever value the circle last reported.
     */
    private int cpuTemp;
    private int batteryTemp;
    private int gpuTemp;
    /**
     * Static weak reference set in onCreate, so a static holder never keeps a destroyed activity
     * alive.
     */
    private static WeakReference<ToolBoxActivity> activityRef;
    /**
     * Request code passed to requestForResult for the usage-stats permission in both cooling
     * paths.
     */
    private final int adRequestCode = 2000;
    /**
     * Refreshed from isRecentlyCooled on each CPU update; when true, the battery reading is
     * lowered and CPU.cpu and CPU.gpu get true.
     */
    private boolean simulateTemps = false;
    /**
     * Tracks whether the toolbar is flat, so the elevation is changed only on a transition and not
     * on every scroll event.
     */
    private boolean toolbarAtTop = true;
    /**
     * While true, the three progress listeners and the periodic CPU refresh ignore new values,
     * which freezes the fields and labels; onStart clears it.
     */
    private boolean coolingInProgress;
    private boolean resumedOnce = false;
    /**
     * Starts true and is then set only by the connectivity listener.
     */
    private boolean internetAvailable = true;
    private PermissionOptions storagePermission;

    private PermissionRequester permissionHelper;

    /**
     * Public static copy of the newest CPU value, written on every updateCpuTemp; 35 is returned
     * until the first update.
     */
    public static float lastCpuTemp = 35;


    /**
     * Holds the temperature subscription so that onDestroy can cancel it.
     */
    private CompositeDisposable disposables= new CompositeDisposable();

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The battery extra is in tenths of a degree Celsius, so 352 becomes 35.2; 0 is used
            // if the extra is missing, and anything above 100 is capped.
            int rawlevel = intent.getIntExtra("temperature", 0);
            float temp = rawlevel / 10f;
            if (temp > 100) {
                temp = 100;
            }
            if (simulateTemps) {
                // nextInt(2) returns 0 or 1, so a simulated reading is 1 or 2 degrees lower, e.g.
                // 35.2 becomes 34.2 or 33.2.
                temp = temp - 1 - (float) random.nextInt(2);
            }
            cpbBattery.setValue(temp);

            // Unlike setBatteryTemp, this label update is not gated by coolingInProgress, and the
            // float is truncated before conversion, so 35.9 shows as 35 in Celsius.
            tvTempBattery.setText(String.valueOf(toDisplayTemp((int) temp)));
        }
    };

    /**
     * Shared by clickBoostCPU, clickBoostGPU and clickBoostBatter; each click replaces its
     * callback, so the callback from the latest click is the one that runs.
     */
    private PermissionOptions usageStatsPermission;
    private Random random;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setStatusBarColor(ToolBoxActivity.this, "#258bf7");
        // Created first because toDisplayTemp, called from setDefaultTemps and from the listeners,
        // reads it.
        tempUnitPrefs = new CoolingRecord(this);
        activityRef = new WeakReference<>(this);
        // Guards against a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        adConfig = new ConfigManager(this).getRemoteConfig();
        usageStatsPermission = new PermissionOptions()
                .setPermissions(this, Manifest.permission.PACKAGE_USAGE_STATS);

        // On grant the callback opens the app manager; denial falls back to the library's default
        // handling.
        storagePermission = new PermissionOptions()
                .setPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openActivity(AppManagerActivity.class);
                    }

                    @Override
                    public void onDenied() {
                        super.onDenied();
                    }

                    @Override
                    public void onRequestDenied() {
                        super.onRequestDenied();
                    }
                });

        // A single requester is reused for every app-manager click.
        permissionHelper = new PermissionRequester(storagePermission);

        // Created before the battery receiver is registered, because the receiver reads random
        // whenever simulateTemps is true.
        random = new Random();
        // The listeners are attached before setDefaultTemps and the first updates, so the initial
        // circle values can reach the fields and labels.
        setupProgressListeners();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        setDefaultTemps();
        subscribeTempUpdates();
        setupToolbar();
        setupScrollListener();
        registerConnectivity();
        // Loaded once here; onAdDismissed reloads it later.
        loadInterstitialAd();
    }


    @OnClick(R.id.sway_cooling_boost_game)
    void clickBoostGame() {
        AnalyticsTracker.getInstance().logEvent("TOOLBOX_BOOST_GAME");
        GameBoostManager gameBoostManager = GameBoostManager.getInstance(this);
        gameBoostManager.setAccessPolicy(true);
        gameBoostManager.setHomeClass(MainActivity.class);
        gameBoostManager.startBoostActivity(this);
    }

    @OnClick(R.id.cons_cooling_super_optimize)
    void clickSupperOptimize() {
        AnalyticsTracker.getInstance().logEvent("TOOLBOX_SUPER_OPTIMIZE");
        openActivity(SuperOptimizeActivity.class);
    }

    @OnClick(R.id.con_sway_cooling_boost_wifi)
    void clickBoostWifi() {
        AnalyticsTracker.getInstance().logEvent("TOOLBOX_BOOST_WIFI");
        Intent intent = new Intent();
        intent.setClass(this, WifiBoosterActivity.class);
        // With Wi-Fi connected and internet reported, the booster opens; with Wi-Fi off, the
        // enable screen opens; with Wi-Fi connected but no internet, neither screen opens.
        if (CommonUtils.isWifiConnected(this) && internetAvailable) {
            startActivity(intent);
        } else if (!CommonUtils.isWifiConnected(this)) {
            intent.setClass(this, WifiEnableActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.con_sway_cooling_notification_cleaner)
    void clickNotificationCleaner() {
        openActivity(MutedNotificationHolderActivity.class);
    }

    @OnClick(R.id.con_sway_cooling_app_manager)
    void clickAppHotManager() {
        // Opens the app manager through the storage-permission callback, whether the permission is
        // already held or granted now.
        permissionHelper.start(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 is routed, and only to the storage callback; results under any
        // other code, adRequestCode included, are left to the superclass.
        switch (requestCode) {
            case 1000:
                if (storagePermission != null) {
                    PermissionUtils.onPermissionsResult(this, permissions, grantResults, storagePermission.getCallback());
                }
                break;
        }
    }

    @OnClick(R.id.con_sway_cooling_device_info)
    void clickDeviceInfo() {
        startActivity(new Intent(this, DeviceInfoActivity.class));
    }

    @OnClick(R.id.con_sway_cooling_shortcut_manager)
    void clickShortcutManager() {
        startActivity(new Intent(this, ShortcutManagerActivity.class));
    }

    @OnClick(R.id.con_fragment_daily_tip_boost_battery)
    void clickBoostBatter() {
        AnalyticsTracker.getInstance().logEvent("TOOLBOX_COOLING_BATTERY");
        startBatteryCooling();
    }

    @OnClick(R.id.con_fragment_daily_tip_boost_cpu)
    void clickBoostCPU() {
        AnalyticsTracker.getInstance().logEvent("TOOLBOX_COOLING_CPU");
        coolWithAd(2, cpuTemp);
    }

    @OnClick(R.id.con_fragment_daily_tip_boost_gpu)
    void clickBoostGPU() {
        AnalyticsTracker.getInstance().logEvent("TOOLBOX_COOLING_GPU");
        coolWithAd(3, gpuTemp);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tool_box;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Labels are refreshed on every resume in case the unit changed while another screen was
        // showing.
        updateTempUnitLabels();
        // Runs on every resume, so the native ad is requested again each time the screen returns.
        loadNativeAd();
        if (resumedOnce) {
            resumedOnce = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returning to the screen after cooling clears the freeze, so live temperatures update
        // again.
        if (coolingInProgress) {
            coolingInProgress = false;
        }
    }

    /**
     * Sets the freeze before storing the temperature, so the value saved for the cooler is the one
     * the listeners last wrote.
     */
    private void startCooling(int temp) {
        coolingInProgress = true;
        AppPreferences.getInstance().setTemperature(temp);
    }

    private void coolWithAd(int bst, int temperature) {
        // Usage-stats access must be granted first; on grant the given temperature is stored and
        // the cooler starts, after the interstitial if one is loaded and the device is online,
        // otherwise at once. On denial nothing starts and the freeze is not set.
        usageStatsPermission.setCallback(new PermissionCallback() {
            @Override
            public void onGranted() {
                startCooling(temperature);
                if (interstitialAd != null && CommonUtils.isNetworkConnected(ToolBoxActivity.this)) {
                    if (interstitialAd.isAdLoaded()) {
                        // The cooler is not started here; onAdDismissed starts it after the user
                        // closes the ad.
                        interstitialAd.show();
                        EventBus.getDefault().post(new ToggleModel(false));
                        AnalyticsTracker.getInstance().logEvent("HOME_AD_SHOW");
                    } else
                        AdManager.getInstance().startCooler(ToolBoxActivity.this);
                } else {
                    AdManager.getInstance().startCooler(ToolBoxActivity.this);
                }
            }

            @Override
            public void onDenied() {

            }
        });
        PermissionRequester permissionRequester = new PermissionRequester(usageStatsPermission);
        // A new requester is built each time so that it carries the callback just set.
        permissionRequester.requestForResult(this, adRequestCode);
    }


    private void startBatteryCooling() {
        // Same flow as coolWithAd, but it always uses the battery temperature field.
        usageStatsPermission.setCallback(new PermissionCallback() {
            @Override
            public void onGranted() {
                startCooling(batteryTemp);
                if (interstitialAd != null && CommonUtils.isNetworkConnected(ToolBoxActivity.this)) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        EventBus.getDefault().post(new ToggleModel(false));
                        AnalyticsTracker.getInstance().logEvent("HOME_AD_SHOW");
                    } else
                        AdManager.getInstance().startCooler(ToolBoxActivity.this);
                } else {
                    AdManager.getInstance().startCooler(ToolBoxActivity.this);
                }
            }

            @Override
            public void onDenied() {
            }
        });
        PermissionRequester permissionRequester = new PermissionRequester(usageStatsPermission);
        permissionRequester.requestForResult(this, adRequestCode);
    }


    @Subscribe
    public void onChangeTempUnitEvent(TemperatureUnitChangedEvent tempUnitChangedEvent) {
        // Unregistering throws if the receiver is not registered, hence the catch. Registering
        // again makes the sticky battery broadcast arrive again, so the battery label is redrawn
        // in the new unit.
        try {
            unregisterReceiver(batteryReceiver);
            registerBatteryReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the re-registration failed.
        updateTempUnitLabels();
    }

    @Subscribe
    public void onChangeTab(LoadModel loadModel) {
        try {
            // A load value from the bus goes through the same path as the periodic reading,
            // updating both the CPU and GPU circles.
            updateCpuTemp(loadModel.getLoad());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Teardown undoes every registration from onCreate: receiver, event bus, Rx subscription
        // and connectivity listener.
        unregisterReceiver(batteryReceiver);
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            // clear() cancels the current subscription; dispose() also makes the container cancel
            // any subscription added later.
            disposables.clear();
            disposables.dispose();
        }
        connectivityChecker.removeInternetConnectivityListener(this);
        super.onDestroy();
    }


    private void loadInterstitialAd() {
        // Offline at creation leaves interstitialAd null for the whole life of the activity.
        if (!CommonUtils.isNetworkConnected(this)) {
            return;
        }
        // Each channel's option object is enabled by an "_live" remote-config key and gets its
        // unit id from the matching base key.
        AdMobInterstitialOptions adMobOptions = new AdMobInterstitialOptions.Builder()
                .setEnabled(adConfig.isGadEnabled("it_before_cool_down_live"))
                .setAdUnitId(adConfig.getGadString("it_before_cool_down"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();

        DfpInterstitialOptions dfpOptions = new DfpInterstitialOptions.Builder()
                .setEnabled(adConfig.isDfpEnabled("it_before_cool_down_live"))
                .setAdUnitId(adConfig.getDfpString("it_before_cool_down"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();

        FANInterstitialOptions fanOptions = new FANInterstitialOptions.Builder()
                .setEnabled(adConfig.isFanEnabled("it_before_cool_down_live"))
                .setAdUnitId(adConfig.getFanString("it_before_cool_down"))
                .build();

        CpInterstitialOptions cpOptions = new CpInterstitialOptions.Builder()
                .setEnabled(adConfig.isCpEnabled("it_before_cool_down_live"))
                .setAdUnitId(ScreenType.COOL_DOWN.getLabel())
                .build();

        // The remote config supplies the channel order and an overall enabled flag; the placement
        // name comes from the COOL_DOWN screen label.
        interstitialAd = new MatrixInterstitialAd.Builder(this)
                .setAdMobOptions(adMobOptions)
                .setDfpOptions(dfpOptions)
                .setFANOptions(fanOptions)
                .setCpOptions(cpOptions)
                .setAdPriority(adConfig.getNetPriority())
                .setEnabled(adConfig.isExtraEnabled("it_before_cool_down_live"))
                .setAdPlacementName(ScreenType.COOL_DOWN.getLabel())
                .setListener(new MatrixInterstitialAdAbsListener() {
                    @Override
                    public void onAdDismissed(GenericInterstitialAd genericInterstitialAd) {
                        super.onAdDismissed(genericInterstitialAd);
                        // The cooler starts here when the ad path was taken, then a new ad is
                        // loaded for the next cooling tap.
                        AdManager.getInstance().startCooler(ToolBoxActivity.this);
                        interstitialAd.reload();
                    }
                })
                .build();
        interstitialAd.load();
    }


    private void loadNativeAd() {
        // Offline, the ad card is hidden and nothing is requested; the next online resume shows it
        // again.
        if (!CommonUtils.isNetworkConnected(this)) {
            viewContainerAd.setVisibility(View.GONE);
            return;
        }
        viewContainerAd.setVisibility(View.VISIBLE);
        AdMobNativeOptions adMobOptions = new AdMobNativeOptions.Builder()
                .setAdUnitId(adConfig.getGadString("nt_toolbox_banner"))
                .setEnabled(adConfig.isGadEnabled("nt_toolbox_banner_live"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();

        DfpNativeOptions dfpOptions = new DfpNativeOptions.Builder()
                .setAdUnitId(adConfig.getDfpString("nt_toolbox_banner"))
                .setEnabled(adConfig.isDfpEnabled("nt_toolbox_banner_live"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();

        FANNativeOptions fanOptions = new FANNativeOptions.Builder()
                .setAdUnitId(adConfig.getFanString("nt_toolbox_banner"))
                .setEnabled(adConfig.isFanEnabled("nt_toolbox_banner_live"))
                .build();

        CpNativeOptions cpOptions = new CpNativeOptions.Builder()
                .setAdUnitId(ScreenType.TOOL_BOX.getLabel())
                .setEnabled(adConfig.isCpEnabled("nt_toolbox_banner_live"))
                .build();


        // The option objects above are rebuilt on every call, but only those from the first build
        // are used, because the ad object is created once.
        if (nativeAd == null) {
            nativeAd = new MatrixNativeAd.Builder(this)
                    .setAdMobOptions(adMobOptions)
                    .setDfpOptions(dfpOptions)
                    .setFANOptions(fanOptions)
                    .setCpOptions(cpOptions)
                    .setEnabled(adConfig.isExtraEnabled("nt_toolbox_banner_live"))
                    .setAdPriority(adConfig.getNetPriority())
                    .setAdView(viewNativeAdToolbox, new NativeAdImageLoader())
                    .setAdPlacementName(ScreenType.TOOL_BOX.getLabel())
                    .setTemplateStyle(TemplateStyle.BANNER_2)
                    .setListener(new MatrixNativeAdAbsListener() {
                        @Override
                        public void onAdFailedToLoad(GenericNativeAd genericNativeAd, Channel channel, String s, int i) {
                            super.onAdFailedToLoad(genericNativeAd, channel, s, i);
                            // The card is hidden only for these two error codes; on any other
                            // failure it stays visible.
                            if (i == 20181214 || i == 20181215) {
                                if (viewContainerAd != null)
                                    viewContainerAd.setVisibility(View.GONE);
                            }
                        }
                    })
                    .build();
        }
        nativeAd.load();
    }

    /**
     * Used only when the unit changes; onCreate registers the same receiver directly.
     */
    private void registerBatteryReceiver() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, ifilter);
    }

    private void updateTempUnitLabels() {
        try {
            String unit = getString(R.string.all_celsius);
            // Celsius is the default label; the Fahrenheit string replaces it only when the
            // preference says otherwise.
            if (!tempUnitPrefs.isCelsius()) {
                unit = getString(R.string.all_fahrenheit);
            }
            tvTempBatteryUnit.setText(unit);
            tvTempCpuUnit.setText(unit);
            tvTempGpuUnit.setText(unit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Input is always whole Celsius degrees; the conversion is applied only for display, and the
     * stored fields stay in Celsius.
     */
    private int toDisplayTemp(int temp) {
        if (!tempUnitPrefs.isCelsius()) {
            temp = CommonUtils.toFahrenheitRounded(temp);
        }
        return temp;
    }

    private void setupProgressListeners() {
        // Each circle's listener is the only writer of its matching temperature field.
        cpvCPU.setOnProgressChangedListener(this::setCpuTemp);
        cpbBattery.setOnProgressChangedListener(this::setBatteryTemp);
        cpvGPU.setOnProgressChangedListener(this::setGpuTemp);
    }

    private void setCpuTemp(float temp) {
        if (coolingInProgress) {
            return;
        }
        cpuTemp = (int) temp;
        tvTempCPU.setText(String.valueOf(toDisplayTemp(cpuTemp)));
    }

    private void setBatteryTemp(float temp) {
        if (coolingInProgress) {
            return;
        }
        batteryTemp = (int) temp;
        tvTempBattery.setText(String.valueOf(toDisplayTemp(batteryTemp)));
    }

    private void setGpuTemp(float temp) {
        if (coolingInProgress) {
            return;
        }
        gpuTemp = (int) temp;
        tvTempGPU.setText(String.valueOf(toDisplayTemp(gpuTemp)));
    }

    /**
     * Placeholder values shown until the first real reading: 34 and 30 when simulating, otherwise
     * 38 and 33. Labels are set directly as well as the circles, so they show even before any
     * listener fires.
     */
    private void setDefaultTemps() {
        if (simulateTemps) {
            tvTempCPU.setText(String.valueOf(toDisplayTemp(34)));
            tvTempGPU.setText(String.valueOf(toDisplayTemp(30)));
            cpvCPU.setValue(34);
            cpvGPU.setValue(30);
        } else {
            tvTempCPU.setText(String.valueOf(toDisplayTemp(38)));
            tvTempGPU.setText(String.valueOf(toDisplayTemp(33)));
            cpvCPU.setValue(38);
            cpvGPU.setValue(33);
        }
    }

    private void subscribeTempUpdates() {

        // Each emitted value only triggers a fresh CPU read; the value itself is ignored. The
        // transformer from RxUtil sets where the work runs and where results are delivered.
        disposables.add(RxUtil.countdownFloats()
                .compose(RxUtil.schedulerTransformer())
                .subscribe(aFloat -> refreshCpuTemp(aFloat))
        );
    }

    private void refreshCpuTemp(Float tick) throws Exception {
        // Skips hardware reads while cooling is in progress, matching the frozen listeners.
        if (coolingInProgress)
            return;
        // CPU.cpu receives the flag from the previous update, because updateCpuTemp refreshes
        // simulateTemps only after this read.
        updateCpuTemp(CPU.cpu(simulateTemps));
    }

    private void updateCpuTemp(float temp) {
        lastCpuTemp = temp;
        // Refreshed on every update, so the simulated mode ends as soon as isRecentlyCooled turns
        // false.
        simulateTemps=tempUnitPrefs.isRecentlyCooled();
        // The GPU value is read here, so it updates at the same times as the CPU value.
        cpvGPU.setValue(CPU.gpu(simulateTemps));
        cpvCPU.setValue(temp);
    }

    private void setupScrollListener() {
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> updateToolbarElevation(view, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    private void updateToolbarElevation(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scrolling down from the top lifts the toolbar to elevation 9 once. Below API 21 nothing
        // changes and toolbarAtTop stays true.
        if (scrollY > oldScrollY && toolbarAtTop) {
            if (Build.VERSION.SDK_INT >= 21) {
                toolbar.setElevation(9);
                toolbarAtTop = false;
            }
        }
        // Returning to the very top flattens the toolbar again and re-arms the lift.
        if (scrollY == 0) {
            if (Build.VERSION.SDK_INT >= 21) {
                toolbar.setElevation(0);
                toolbarAtTop = true;
            }
        }

    }

    @Override
    public void setupToolbar() {
        // The layout's own title view and back button are used, so the action bar's built-in title
        // and up arrow are turned off.
        tvTitleToolbar.setText(R.string.toolbox_title);
        btBackToolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @OnClick(R.id.bt_back_toolbar)
    public void onButtonBackClicked() {
        // Leaving the screen runs onDestroy, which removes all listeners and receivers.
        finish();
    }

    private void registerConnectivity() {
        // Registers with a shared checker; onDestroy must remove this activity again, or the
        // checker keeps a reference to it.
        connectivityChecker = InternetAvailabilityChecker.getInstance();
        connectivityChecker.addInternetConnectivityListener(this);
    }


    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        this.internetAvailable=isConnected;
    }
}
