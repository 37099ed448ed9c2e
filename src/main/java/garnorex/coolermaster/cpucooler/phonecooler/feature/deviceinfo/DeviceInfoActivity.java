/*
 * Shows the device's hardware details and keeps several readings live: CPU temperature on each
 * tick of an Rx stream, battery temperature from the battery broadcast, a one-off RAM bar, and
 * upload and download speed polled every second through a Handler. The temperature and RAM buttons
 * first ask for usage-stats access and then start the cooler, and the temperature path may show an
 * interstitial whose dismissal starts the cooler instead. The awaitingUsageAccess flag pauses CPU
 * readings from a granted temperature boost until onStart. onDestroy undoes the registrations made
 * in onCreate.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.deviceinfo;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevel.channel.admob.AdMobInterstitialOptions;
import com.calrevel.channel.cp.CpInterstitialOptions;
import com.calrevel.channel.doubleclickforpublisher.DfpInterstitialOptions;
import com.calrevel.channel.fan.FANInterstitialOptions;
import com.calrevel.interstitial.GenericInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAdAbsListener;
import com.norretor.phonecooler.AdManager;
import com.norretor.phonecooler.CoolingRecord;
import com.norretor.runtimepermission.PermissionCallback;
import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.PermissionRequester;
import com.jaredrummler.android.device.DeviceName;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;
import garnorex.coolermaster.cpucooler.phonecooler.ads.TestDeviceIds;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.config.ConfigManager;
import garnorex.coolermaster.cpucooler.phonecooler.config.RemoteConfig;
import garnorex.coolermaster.cpucooler.phonecooler.config.Screens;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiBoosterActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiEnableActivity;
import garnorex.coolermaster.cpucooler.phonecooler.util.AnalyticsTracker;
import garnorex.coolermaster.cpucooler.phonecooler.util.AppHelper;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;
import garnorex.coolermaster.cpucooler.phonecooler.util.RxUtil;

import cpujni.CPU;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceInfoActivity extends BaseActivity implements InternetConnectivityListener {
    @BindView(R.id.tv_title_toolbar)
    TextView tvTitleToolbar;
    @BindView(R.id.bt_back_toolbar)
    View btBackToolbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_manufac)
    ImageView ivManufac;
    @BindView(R.id.tv_resolution)
    TextView tvResolution;
    @BindView(R.id.tv_cpu)
    TextView tvCPU;
    @BindView(R.id.tv_version_android)
    TextView tvVersionAndroi;
    @BindView(R.id.tv_model)
    TextView tvModel;
    @BindView(R.id.tv_screen_size)
    TextView tvScreenSize;
    @BindView(R.id.tv_manufac)
    TextView tvManufac;
    @BindView(R.id.tv_temp_cpu)
    TextView tvTempCPU;
    @BindView(R.id.tv_temp_battery)
    TextView tvTempBattery;
    @BindView(R.id.tv_ram_use)
    TextView tvRAMUse;
    @BindView(R.id.pb_temp_cpu)
    ProgressBar pbTempCPU;
    @BindView(R.id.pb_battery)
    ProgressBar pbTempBattery;
    @BindView(R.id.pb_ram)
    ProgressBar pbRAM;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.tv_speed_wifi_down)
    TextView tvSpeedWifiDown;
    @BindView(R.id.tv_speed_wifi_up)
    TextView tvSpeedWifiUp;
    @BindView(R.id.layout_speed_network)
    View layoutSpeedNetwork;

    private final int refreshInterval = 2000;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Tracks whether the toolbar currently has no elevation, so scrolling down raises it once
     * instead of on every scroll event.
     */
    private boolean flat = true;
    private RemoteConfig remoteConfig;
    private MatrixInterstitialAd interstitialAd;

    private InternetAvailabilityChecker connectivityChecker;
    /**
     * Last state reported by the internet checker. It starts true, so the Wi-Fi booster can open
     * before any report arrives.
     */
    private boolean connected = true;

    private Handler handler;
    private long lastRxBytes;
    private long lastTxBytes;
    /**
     * Set when a temperature boost is granted and cleared in onStart. While it is set, CPU
     * readings are skipped.
     */
    private boolean awaitingUsageAccess;
    private PermissionOptions permissionRequest;
    /**
     * Latest CPU reading in whole degrees. The 35 is what gets stored if a boost is granted before
     * the first reading arrives.
     */
    private int cpuTemperature = 35;

    @OnClick(R.id.layout_cooling_time)
    void clickBoostWifi() {
        // WIFI BOOSTER
        AnalyticsTracker.getInstance().logEvent("TOOLBOX_BOOST_WIFI");
        Intent intent = new Intent();
        intent.setClass(this, WifiBoosterActivity.class);
        // Opens the booster only when Wi-Fi is up and the checker reports internet. With no Wi-Fi
        // it opens the enable screen instead, and with Wi-Fi but no internet neither branch runs
        // and no screen opens.
        if (CommonUtils.isWifiConnected(this) && connected) {
            startActivity(intent);
        } else if (!CommonUtils.isWifiConnected(this)) {
            intent.setClass(this, WifiEnableActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.layout_boost_ram)
    void clickBoostRam() {
        // BOOST RAM
        AnalyticsTracker.getInstance().logEvent("TOOLBOX_DEVICE_RAM");
        requestRamBoost();
    }

    @OnClick(R.id.bt_back_toolbar)
    public void onButtonBackClicked() {
        finish();
    }

    @OnClick(R.id.layout_boost_temperature)
    void clickBoostTemp() {
        //BOOST TEMPERATURE
        AnalyticsTracker.getInstance().logEvent("TOOLBOX_DEVICE_TEMP");
        requestTempBoost();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindDeviceInfo();
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the battery bar fills without waiting for a change.
        registerReceiver(batteryReceiver, ifilter);

        // remoteConfig must be set before loadInterstitialAd, which reads every ad flag and unit
        // id from it.
        remoteConfig = new ConfigManager(this).getRemoteConfig();

        loadInterstitialAd();
        updateRamUsage();
        subscribeTemperature();
        setupScrollListener();
        startTrafficMonitor();
        setupConnectivityChecker();
    }

    private void requestRamBoost() {
        // On the RAM path a grant starts the cooler directly with no ad, and a denial does
        // nothing.
        permissionRequest = new PermissionOptions()
                .setPermissions(this, Manifest.permission.PACKAGE_USAGE_STATS)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        AdManager.getInstance().startCooler(DeviceInfoActivity.this);

                    }

                    @Override
                    public void onDenied() {

                    }
                });

        new PermissionRequester(permissionRequest).requestForResult(this, 2000);
    }

    private void requestTempBoost() {
        permissionRequest = new PermissionOptions()
                .setPermissions(this, Manifest.permission.PACKAGE_USAGE_STATS)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Sets the pause flag and saves the current reading before any ad or
                        // cooler screen appears, so the stored temperature is the one on screen at
                        // the moment of the grant.
                        startCooling();
                        // If no ad object exists, the network is down now, or the ad has not
                        // finished loading, the cooler starts at once. Otherwise the ad shows, and
                        // its dismiss listener starts the cooler.
                        if (interstitialAd == null || !CommonUtils.isNetworkConnected(DeviceInfoActivity.this)) {
                            AdManager.getInstance().startCooler(DeviceInfoActivity.this);
                        } else if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                            AnalyticsTracker.getInstance().logEvent("HOME_AD_SHOW");
                        } else {
                            AdManager.getInstance().startCooler(DeviceInfoActivity.this);
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });

        new PermissionRequester(permissionRequest).requestForResult(this, 2000);
    }

    private void loadInterstitialAd() {
        // With no network at creation, no ad object is built and interstitialAd stays null, which
        // requestTempBoost treats as no ad.
        if (!CommonUtils.isNetworkConnected(this)) {
            return;
        }

        // AdMob
        AdMobInterstitialOptions admobOptions = new AdMobInterstitialOptions.Builder()
                .setEnabled(remoteConfig.isAdMobEnabled("it_before_cool_down_live"))
                .setAdUnitId(remoteConfig.getAdMobUnitId("it_before_cool_down"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();

        //DFP
        DfpInterstitialOptions dfpOptions = new DfpInterstitialOptions.Builder()
                .setEnabled(remoteConfig.isDfpEnabled("it_before_cool_down_live"))
                .setAdUnitId(remoteConfig.getDfpUnitId("it_before_cool_down"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();

        //FAN
        FANInterstitialOptions fanOptions = new FANInterstitialOptions.Builder()
                .setEnabled(remoteConfig.isFanEnabled("it_before_cool_down_live"))
                .setAdUnitId(remoteConfig.getFanUnitId("it_before_cool_down"))
                .build();

        //CP
        CpInterstitialOptions cpOptions = new CpInterstitialOptions.Builder()
                .setEnabled(remoteConfig.isCpEnabled("it_before_cool_down_live"))
                .setAdUnitId(Screens.ScreenType.COOL_DOWN.getLabel())
                .build();

        interstitialAd = new MatrixInterstitialAd.Builder(this)
                .setAdMobOptions(admobOptions)
                .setDfpOptions(dfpOptions)
                .setFANOptions(fanOptions)
                .setCpOptions(cpOptions)
                .setAdPriority(remoteConfig.getAdPriority())
                .setAdPlacementName(Screens.ScreenType.COOL_DOWN.getLabel())
                .setEnabled(remoteConfig.isAdEnabled("it_before_cool_down_live"))
                .setListener(new MatrixInterstitialAdAbsListener() {
                    @Override
                    public void onAdDismissed(GenericInterstitialAd ad) {
                        super.onAdDismissed(ad);
                        // After a dismissal the cooler starts and a new ad is loaded, so a later
                        // boost on this screen can show one again.
                        AdManager.getInstance().startCooler(DeviceInfoActivity.this);
                        interstitialAd.reload();
                    }
                })
                .build();

        interstitialAd.load();
    }

    private void startTrafficMonitor() {
        // The handler is created before the connectivity check, so onDestroy can remove callbacks
        // from it even when polling never starts.
        handler = new Handler();

        // With neither Wi-Fi nor mobile data at creation, the speed panel is hidden and polling
        // never starts. This is not checked again later.
        if (CommonUtils.isWifiConnected(this) || CommonUtils.isMobileConnected(this)) {
            layoutSpeedNetwork.setVisibility(View.VISIBLE);
        } else {
            layoutSpeedNetwork.setVisibility(View.GONE);
            return;
        }

        // Baselines taken here make the first tick show traffic since creation rather than since
        // boot.
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTxBytes = TrafficStats.getTotalTxBytes();
        handler.post(trafficUpdater);
    }

    @Override
    protected void setupToolbar() {
        tvTitleToolbar.setText(R.string.device_info_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        btBackToolbar.setVisibility(View.VISIBLE);
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Coming back to the foreground clears the pause, so CPU readings resume on the next tick.
        if (awaitingUsageAccess) {
            awaitingUsageAccess = false;
        }
    }


    @Override
    public void onDestroy() {
        // Removes the connectivity listener, the battery receiver, the Rx subscription and the
        // pending traffic runnable, so none of them touches views after destruction.
        connectivityChecker.removeInternetConnectivityChangeListener(this);
        unregisterReceiver(batteryReceiver);
        if (disposables != null) {
            disposables.clear();
            disposables.dispose();
        }

        if (trafficUpdater != null) {
            handler.removeCallbacks(trafficUpdater);
        }

        super.onDestroy();
    }

    private void bindDeviceInfo() {
        // These values are read once here; only the temperatures and traffic speeds are refreshed
        // later.
        tvResolution.setText(String.format(getString(R.string.divice_info_resolution_unit), CommonUtils.getScreenResolution(this)));
        tvCPU.setText(Build.HARDWARE);
        tvVersionAndroi.setText(CommonUtils.getOsVersion());
        tvModel.setText(Build.MODEL);
        tvScreenSize.setText(String.format(getString(R.string.device_info_screen_size_unit), CommonUtils.getScreenSize(this)));
        setManufacturerLogo(Build.MANUFACTURER);
        loadManufacturer();
    }

    private void setManufacturerLogo(String manufacturer) {
        Map<Integer, String> map = new HashMap<>();
        map.put(R.drawable.ic_yourdevice_logo_default, "default");
        map.put(R.drawable.ic_yourdevice_logo_asus, "asus");
        map.put(R.drawable.ic_yourdevice_logo_htc, "htc");
        map.put(R.drawable.ic_yourdevice_logo_huawei, "huawei");
        map.put(R.drawable.ic_yourdevice_logo_itel, "itel");
        map.put(R.drawable.ic_yourdevice_logo_masstel, "masstel");
        map.put(R.drawable.ic_yourdevice_logo_meizu, "meizu");
        map.put(R.drawable.ic_yourdevice_logo_mobiista, "mobiista");
        map.put(R.drawable.ic_yourdevice_logo_nokia, "nokia");
        map.put(R.drawable.ic_yourdevice_logo_oppo, "oppo");
        map.put(R.drawable.ic_yourdevice_logo_philips, "philips");
        map.put(R.drawable.ic_yourdevice_logo_samsung, "samsung");
        map.put(R.drawable.ic_yourdevice_logo_sony, "sony");
        map.put(R.drawable.ic_yourdevice_logo_tecno, "tecno");
        map.put(R.drawable.ic_yourdevice_logo_vivo, "vivo");
        map.put(R.drawable.ic_yourdevice_logo_wiko, "wiko");
        map.put(R.drawable.ic_yourdevice_logo_mi, "mi");

        // Compares the manufacturer name case-insensitively with each table entry. A match sets
        // that logo and returns, while each non-matching entry sets the default logo, so with no
        // match the default is what remains. For example, "Samsung" matches "samsung".
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            if (entry.getValue().toString().equalsIgnoreCase(manufacturer)) {
                ivManufac.setImageResource(entry.getKey());
                return;
            } else {
                ivManufac.setImageResource(R.drawable.ic_yourdevice_logo_default);
            }
        }
    }

    private void startCooling() {
        awaitingUsageAccess = true;
        AppPreferences.getInstance().setTemperature(cpuTemperature);
    }

    private void subscribeTemperature() {
        //Get Temperature
        disposables.add(
                RxUtil.countdownFloats()
                        .compose(RxUtil.schedulerTransformer())
                        .subscribe(this::onTemperatureUpdate));
    }

    /**
     * The emitted value is not used. Each emission only triggers a fresh reading unless a boost is
     * pending.
     */
    private void onTemperatureUpdate(Float seconds) throws Exception {
        if (awaitingUsageAccess) {
            return;
        }

        updateCpuTemperature();
    }

    private void updateCpuTemperature() {
        // Read the current CPU temperature
        CoolingRecord coolingRecord = new CoolingRecord(this);
        // The recently-cooled flag from CoolingRecord is passed to the native reader. The double
        // result is truncated, so 42.8 becomes 42 for the stored value, the bar and the label.
        double temperature = CPU.cpu(coolingRecord.isRecentlyCooled());
        cpuTemperature = (int) temperature;

        pbTempCPU.setProgress((int) temperature);
        tvTempCPU.setText(String.format(getString(R.string.divice_info_cpu_temp),
                formatTemperature((int) temperature)));
    }

    private void loadManufacturer() {
        DeviceName.with(this)
                .request(this::onManufacturerLoaded);
    }

    private void onManufacturerLoaded(DeviceName.DeviceInfo response, Exception error) {
        // The error argument is not read; the label shows whatever name the response carries.
        String manufacturerName = response.getName();

        tvManufac.setText(manufacturerName);
    }

    private String formatTemperature(int temperatureCelsius) {
        // Readings come in as Celsius and are converted when the stored unit is not Celsius.
        // Locale.US keeps the Celsius digits in ASCII whatever the device locale is.
        if (!new CoolingRecord(this).isCelsius()) {
            return CommonUtils.toFahrenheit(temperatureCelsius) + getString(R.string.all_fahrenheit);
        } else {
            return String.format(Locale.US, "%d", temperatureCelsius)
                    + getString(R.string.all_celsius);
        }
    }

    private void updateRamUsage() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        long totalSizeBytes = memoryInfo.totalMem;
        // Used memory is total minus available. For example, 4,294,967,296 total and 1,610,612,736
        // available give 2,684,354,560 used.
        long memoryUsageBytes = totalSizeBytes - memoryInfo.availMem;
        String[] usedRamStr = CommonUtils.formatSize(memoryUsageBytes);
        String[] totalRamStr = CommonUtils.formatSize(totalSizeBytes);

        // The bar works in whole mebibytes: 4,294,967,296 / 1,048,576 gives a max of 4096, and
        // 2,684,354,560 / 1,048,576 gives a progress of 2560. Dividing by a float and then casting
        // drops any fraction.
        int totalSizeMb = (int) (totalSizeBytes / (float) (1024 * 1024));
        int totalUsageMb = (int) (memoryUsageBytes / (float) (1024 * 1024));

        pbRAM.setMax(totalSizeMb);
        pbRAM.setProgress(totalUsageMb);

        tvRAMUse.setText(String.format("%s%s/%s%s", usedRamStr[0], usedRamStr[1], totalRamStr[0], totalRamStr[1]));
    }

    private void setupScrollListener() {
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        // Elevation rises on the first downward movement and stays until the view is back at the
        // very top. Scrolling up part of the way keeps it.
        if (scrollY > oldScrollY) {
            if (flat) {
                // View elevation exists only from Lollipop on, so older versions only track the
                // flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    toolbar.setElevation(9.0f);
                }
                flat = false;
            }
        }

        if (scrollY == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(0.0f);
            }
            flat = true;
        }
    }

    private void setupConnectivityChecker() {
        connectivityChecker = InternetAvailabilityChecker.getInstance();
        connectivityChecker.addInternetConnectivityListener(this);
    }

    @Override
    public void onInternetConnectivityChanged(boolean connected) {
        // Stored for clickBoostWifi to check when the Wi-Fi booster is tapped.
        this.connected = connected;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_info;
    }

    /**
     * Self-rescheduling sampler, first posted by startTrafficMonitor and removed in onDestroy.
     */
    private Runnable trafficUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                long currentRxBytes = TrafficStats.getTotalRxBytes();
                long currentTxBytes = TrafficStats.getTotalTxBytes();
                // The runnable repeats every 1000 ms, so the change since the last sample is shown
                // as bytes per second. For example, 1,050,000 now minus 1,000,000 before shows
                // 50,000. Math.abs keeps the figure non-negative if a counter drops.
                long rxBytesPerSecond = Math.abs(currentRxBytes - lastRxBytes);
                long txBytesPerSecond = Math.abs(currentTxBytes - lastTxBytes);

                String[] upload = AppHelper.formatFileSize(txBytesPerSecond);
                String[] download = AppHelper.formatFileSize(rxBytesPerSecond);

                tvSpeedWifiUp.setText(String.format("%s%s", upload[0], upload[1]));
                tvSpeedWifiDown.setText(String.format("%s%s", download[0], download[1]));

                lastRxBytes = TrafficStats.getTotalRxBytes();
                lastTxBytes = TrafficStats.getTotalTxBytes();

                // Schedule next run
                handler.postDelayed(this, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 345 becomes 34 after integer
            // division. A missing extra gives 0.
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            // Caps the reading at 100 before it reaches the bar and the label.
            temperature = temperature > 100.0 ? 100 : temperature;
            pbTempBattery.setProgress(temperature);
            tvTempBattery.setText(String.format(getString(R.string.divice_info_battery_temp), formatTemperature(temperature)));
        }
    };
}
