/*
 * Shows the home screen's CPU temperature gauge and routes its buttons to cooling, Wi-Fi and app
 * management screens. A RxJava stream started in onViewReady, and restarted in onResume after a
 * pause, calls CPU.cpu on each tick and feeds showCpuTemp, which also receives temperatures posted
 * over EventBus; onPause and onDestroy dispose that stream. A cool-down tap first requests
 * usage-stats permission, then shows a preloaded interstitial if one is ready, and otherwise, or
 * once that ad is dismissed, saves the current temperature and starts the cooler. The display unit
 * comes from CoolingRecord, and a native ad banner is loaded or reloaded on each resume while the
 * network is up.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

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
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdAbsListener;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.template.TemplateStyle;
import com.norretor.appamanger.AppManagerActivity;
import com.norretor.phonecooler.AdManager;
import com.norretor.phonecooler.CoolingRecord;
import com.norretor.runtimepermission.PermissionCallback;
import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.PermissionRequester;
import com.fendaren.helvetica.widget.HelveticaTextView;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseFragment;
import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;
import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;
import garnorex.coolermaster.cpucooler.phonecooler.ads.TestDeviceIds;
import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.InterstitialAdAdapter;
import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.NativeAdImageLoader;
import garnorex.coolermaster.cpucooler.phonecooler.config.ConfigManager;
import garnorex.coolermaster.cpucooler.phonecooler.config.RemoteConfig;
import garnorex.coolermaster.cpucooler.phonecooler.config.Screens;
import garnorex.coolermaster.cpucooler.phonecooler.event.TemperatureUnitChangedEvent;
import garnorex.coolermaster.cpucooler.phonecooler.event.TemperatureModel;
import garnorex.coolermaster.cpucooler.phonecooler.event.ToggleModel;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiBoosterActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiEnableActivity;
import garnorex.coolermaster.cpucooler.phonecooler.util.AnalyticsTracker;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;
import garnorex.coolermaster.cpucooler.phonecooler.util.RxUtil;
import garnorex.coolermaster.cpucooler.phonecooler.views.ColorArcProgressBar;

import cpujni.CPU;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered as a connectivity listener so the Wi-Fi button can tell Wi-Fi that is joined but
 * offline apart from Wi-Fi that is off.
 */
public class HomeFragment extends BaseFragment implements InternetConnectivityListener {
    /**
     * Last temperature passed to showCpuTemp, kept before any Fahrenheit conversion; static so it
     * outlives this fragment instance, and recordCoolDown truncates it to an int when saving. It
     * stays at 35 until the first reading arrives.
     */
    public static float cpuTemp = 35;
    /**
     * Snapshot of settings.isRecentlyCooled(), taken in onViewReady and refreshed on each resume;
     * it is passed to CPU.cpu and decides whether recordCoolDown sets showAdAfterCool.
     */
    private boolean coolDownDone = false;
    private final int delayMillis = 2000;
    /**
     * Starts true so the Wi-Fi booster can open before the first connectivity callback arrives.
     */
    private boolean connected = true;
    /**
     * Set by recordCoolDown when a cool-down runs while already recently cooled; while true, ticks
     * from the temperature stream are ignored, and onStart clears it.
     */
    private boolean showAdAfterCool = false;
    @BindView(R.id.view_home_rim_cpu)
    ImageView viewRimCpu;
    @BindView(R.id.tv_cpu_temp)
    TextView tvCpuTemp;
    @BindView(R.id.tv_cpu_celsius)
    TextView tvCPUTempUnit;
    @BindView(R.id.view_notice)
    View viewNotice;
    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;
    @BindView(R.id.view_cpu_progress)
    ColorArcProgressBar viewCpuProgress;
    @BindView(R.id.tv_cpu)
    HelveticaTextView tvCpu;
    @BindView(R.id.inap_home_item_view)
    View mInAppHomeItemView;
    @BindView(R.id.view_native_ad_home)
    MatrixNativeAdView viewNativeAdHome;
    @BindView(R.id.view_container_ad)
    CardView viewContainerAd;
    private MainActivity mainActivity;
    private AppPreferences coolerState;
    private CoolingRecord settings;
    /**
     * Holds the temperature subscription; once disposed it cannot take new subscriptions, which is
     * why onResume replaces it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private Random random;

    private MatrixInterstitialAd interstitialAd;
    private RemoteConfig adConfig;
    private MatrixNativeAd nativeAd;
    private PermissionOptions usageStatsPermission;

    private PermissionOptions storagePermission;
    private PermissionRequester usageStatsRequest;

    private InternetAvailabilityChecker connectivityChecker;

    /**
     * Captured in onAttach because onCreate, the ad builders and the permission options all need a
     * context.
     */
    private Context context;

    @Override
    protected Integer getLayoutId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is MainActivity; any other host makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) getActivity();
        adConfig = new ConfigManager(context).getRemoteConfig();
        coolerState = AppPreferences.getInstance();

        settings = new CoolingRecord(context);

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onViewReady(View view) {

        // Read before subscribeCpuTemp so the first tick already passes the current flag to
        // CPU.cpu.
        coolDownDone = settings.isRecentlyCooled();

        random = new Random();

        // Must run before any click is handled, since onViewClicked and showUsagePermission use
        // the options built here.
        initPermissions();

        subscribeCpuTemp();

        updateTempUnitLabel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // After onPause disposed the composite it can no longer hold subscriptions, so a fresh one
        // is made and the stream restarted; on the first resume it is not disposed and the stream
        // from onViewReady keeps running.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
            subscribeCpuTemp();
        }

        try {
            // The gauge maximum is 100 degrees Celsius, converted when Fahrenheit is chosen so the
            // arc scale matches the displayed values; failures are only logged.
            viewCpuProgress.setMaxValues(settings.isCelsius() ? 100 : toDisplayTemp(100));
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadInterstitial();
        loadNativeAd();

        // Picks up a cool-down recorded elsewhere while this fragment was paused, so the next
        // CPU.cpu call gets the current flag.
        boolean enabled = settings.isRecentlyCooled();
        if (coolDownDone != enabled) {
            coolDownDone = enabled;
        }

        registerNetworkListener();

        updateTempUnitLabel();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Clearing the flag lets onCpuTempReceived resume updating the gauge once the fragment
        // starts again.
        if (showAdAfterCool) {
            showAdAfterCool = false;
        }
    }

    /**
     * Returns the storage permission options built in initPermissions; null before onViewReady.
     */
    public PermissionOptions getStoragePermission() {
        return storagePermission;
    }

    /**
     * The rim image and the cool-down circle start the same cooling flow; bt_home_cta_temp is
     * bound here but has no case, so its clicks reach no branch.
     */
    @OnClick({R.id.view_home_rim_cpu, R.id.bt_home_cta_temp, R.id.view_circle_cool_down, R.id.bt_home_cta_wifi, R.id.bt_home_cta_app_manager})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_home_rim_cpu:
            case R.id.view_circle_cool_down:
                AnalyticsTracker.getInstance().logEvent("HOME_COOL_DOWN");
                showUsagePermission();
                break;
            case R.id.bt_home_cta_wifi:
                AnalyticsTracker.getInstance().logEvent("HOME_WIFI_BOOSTER");
                openWifiBooster();
                break;
            case R.id.bt_home_cta_app_manager:
                // The callback is replaced on every tap, so only the latest one opens the app
                // manager once both storage permissions are granted; a denial does nothing beyond
                // the base callback.
                storagePermission.setCallback(new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        super.onDenied();
                    }

                    @Override
                    public void onGranted() {
                        super.onGranted();
                        openActivity(AppManagerActivity.class);
                    }
                });
                // A new requester is built per tap, unlike the usage-stats requester kept from
                // initPermissions.
                PermissionRequester requester = new PermissionRequester(storagePermission);
                requester.start(getActivity());
                break;
        }
    }

    private void showUsagePermission() {
        // After usage-stats access is granted, both paths end in onCoolDownFinished: directly when
        // offline, when no ad was built or when it is not loaded yet, or later through
        // onAdDismissed once a shown ad is closed.
        usageStatsPermission.setCallback(new PermissionCallback() {
            @Override
            public void onGranted() {
                super.onGranted();

                if (interstitialAd != null && CommonUtils.isNetworkConnected(context)) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        EventBus.getDefault().post(new ToggleModel(false));

                        AnalyticsTracker.getInstance().logEvent("HOME_AD_SHOW");
                    } else {
                        onCoolDownFinished();
                    }
                } else {
                    onCoolDownFinished();
                }
            }
        });
        usageStatsRequest.start(getActivity());
    }

    private void initPermissions() {

        // Built with the attached context, while the storage options below use the activity; both
        // must exist before any tap reaches onViewClicked.
        usageStatsPermission = new PermissionOptions().setPermissions(context, Manifest.permission.PACKAGE_USAGE_STATS);
        usageStatsRequest = new PermissionRequester(usageStatsPermission);

        storagePermission = new PermissionOptions().setPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Shared end of the cool-down flow: stores the temperature first, then starts the cooler; an
     * exception from either step is logged and the flow simply stops.
     */
    private void onCoolDownFinished() {
        try {

            recordCoolDown();

            AdManager.getInstance().startCooler(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recordCoolDown() {
        // The cast truncates, so 41.8 is saved as 41, and the value saved is the raw one before
        // any Fahrenheit conversion.
        AppPreferences.getInstance().setTemperature((int) cpuTemp);

        // A repeat cool-down while already recently cooled sets the flag that pauses gauge updates
        // until onStart.
        if (coolDownDone) {
            showAdAfterCool = true;
        }
    }

    // open the Wi-Fi booster, or the Wi-Fi enable screen when Wi-Fi is off
    private void openWifiBooster() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WifiBoosterActivity.class);
        // Three outcomes: Wi-Fi joined and the listener reporting internet opens the booster;
        // Wi-Fi off opens the enable screen; Wi-Fi joined but the listener reporting offline opens
        // nothing.
        if (CommonUtils.isWifiConnected(context) && connected) {
            startActivity(intent);
        } else {
            if (!CommonUtils.isWifiConnected(context)) {
                intent.setClass(getActivity(), WifiEnableActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Only the unit label is refreshed here; the gauge maximum is recomputed on the next onResume.
     */
    @Subscribe
    public void onChangeTempUnitEvent(TemperatureUnitChangedEvent event) {
        updateTempUnitLabel();
    }

    /**
     * Lets other components push a temperature directly, bypassing both the stream and the
     * showAdAfterCool check.
     */
    @Subscribe
    public void onChangeTab(TemperatureModel model) {
        showCpuTemp(model.getTemperature());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the temperature stream while hidden; onResume sees the disposed composite and
        // rebuilds it.
        disposeSubscriptions();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        // remove listener
        if (connectivityChecker != null) {
            connectivityChecker.removeInternetConnectivityListener(this);
        }

        disposeSubscriptions();
        super.onDestroy();
    }

    /**
     * Leaves the composite marked disposed, which is the state onResume checks before creating a
     * new one.
     */
    private void disposeSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
            disposables.clear();
        }
    }

    private void loadInterstitial() {
        // An offline resume neither builds nor reloads, so a previously built ad keeps its last
        // state.
        if (!CommonUtils.isNetworkConnected(context)) return;

        // The first online resume builds and loads the ad; later ones reload the same instance,
        // keeping its dismiss listener.
        if (interstitialAd == null) {
            interstitialAd = buildInterstitialAd();
        } else {
            interstitialAd.reload();
        }
    }

    private MatrixInterstitialAd buildInterstitialAd() {
        // Repeats the network check so it returns null rather than building an ad that cannot
        // load.
        if (!CommonUtils.isNetworkConnected(context)) return null;

        // Each channel reads its enable flag from the key ending in _live and its ad unit from the
        // matching key without that suffix, both from remote config.
        AdMobInterstitialOptions admobOptions = new AdMobInterstitialOptions.Builder()
                .setEnabled(adConfig.isAdMobEnabled("it_before_cool_down_live"))
                .setAdUnitId(adConfig.getAdMobAdUnitId("it_before_cool_down"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();

        DfpInterstitialOptions dfpOptions = new DfpInterstitialOptions.Builder()
                .setEnabled(adConfig.isDfpEnabled("it_before_cool_down_live"))
                .setAdUnitId(adConfig.getDfpAdUnitId("it_before_cool_down"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();

        FANInterstitialOptions fanInterstitialOptions = new FANInterstitialOptions.Builder()
                .setEnabled(adConfig.isFanEnabled("it_before_cool_down_live"))
                .setAdUnitId(adConfig.getFanAdUnitId("it_before_cool_down"))
                .build();

        // The Cp channel uses the COOL_DOWN placement label as its unit id instead of a remote
        // config value.
        CpInterstitialOptions cpInterstitialOptions = new CpInterstitialOptions.Builder()
                .setEnabled(adConfig.isCpEnabled("it_before_cool_down_live"))
                .setAdUnitId(Screens.ScreenType.COOL_DOWN.getLabel())
                .build();

        // Combines the four channel options with an overall enable flag and the remotely
        // configured ad priority.
        MatrixInterstitialAd interstitialAd = new MatrixInterstitialAd.Builder(context)
                .setAdMobOptions(admobOptions)
                .setDfpOptions(dfpOptions)
                .setFANOptions(fanInterstitialOptions)
                .setCpOptions(cpInterstitialOptions)
                .setEnabled(adConfig.isAdEnabled("it_before_cool_down_live"))
                .setAdPriority(adConfig.getAdPriority())
                .setAdPlacementName(Screens.ScreenType.COOL_DOWN.getLabel())
                .setListener(new InterstitialAdAdapter() {
                    // Dismissing the ad continues the cool-down, so the cooler starts only after
                    // the ad closes.
                    @Override
                    public void onAdDismissed(GenericInterstitialAd ad) {
                        onCoolDownFinished();
                    }
                })
                .build();

        // Loading starts at build time so the ad may be ready by the first cool-down tap.
        interstitialAd.load();

        return interstitialAd;
    }

    private void loadNativeAd() {
        // Hides the ad card when offline; it becomes visible again only through onAdLoaded.
        if (!CommonUtils.isNetworkConnected(context)) {
            viewContainerAd.setVisibility(View.GONE);
            return;
        }

        // Options are rebuilt on every call but used only while nativeAd is still null; later
        // calls reload the existing ad with the options it was first built with.
        AdMobNativeOptions admobOptions = new AdMobNativeOptions.Builder()
                .setAdUnitId(adConfig.getAdMobAdUnitId("nt_home_banner"))
                .setEnabled(adConfig.isAdMobEnabled("nt_home_banner_live"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();

        DfpNativeOptions dfpOptions = new DfpNativeOptions.Builder()
                .setAdUnitId(adConfig.getDfpAdUnitId("nt_home_banner"))
                .setEnabled(adConfig.isDfpEnabled("nt_home_banner_live"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();

        FANNativeOptions fanNativeOptions = new FANNativeOptions.Builder()
                .setAdUnitId(adConfig.getFanAdUnitId("nt_home_banner"))
                .setEnabled(adConfig.isFanEnabled("nt_home_banner_live"))
                .build();

        CpNativeOptions cpNativeOptions = new CpNativeOptions.Builder()
                .setAdUnitId(Screens.ScreenType.HOME.getLabel())
                .setEnabled(adConfig.isCpEnabled("nt_home_banner_live"))
                .build();

        if (nativeAd == null) {
            nativeAd = new MatrixNativeAd.Builder(context)
                    .setAdMobOptions(admobOptions)
                    .setDfpOptions(dfpOptions)
                    .setFANOptions(fanNativeOptions)
                    .setCpOptions(cpNativeOptions)
                    .setEnabled(adConfig.isAdEnabled("nt_home_banner_live"))
                    .setAdPriority(adConfig.getAdPriority())
                    .setAdView(viewNativeAdHome, new NativeAdImageLoader())
                    .setAdPlacementName(Screens.ScreenType.HOME.getLabel())
                    .setTemplateStyle(TemplateStyle.BANNER_2)
                    .setListener(new MatrixNativeAdAbsListener() {
                        @Override
                        public void onAdLoaded(GenericNativeAd ad) {
                            super.onAdLoaded(ad);

                            // The null check covers callbacks that arrive after the views were
                            // unbound.
                            if (viewContainerAd != null)
                                viewContainerAd.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String error, int code) {
                            super.onAdFailedToLoad(ad, channel, error, code);

                            // hide the container only for these two error codes
                            switch (code) {
                                case 20181214:
                                case 20181215:
                                    if (viewContainerAd != null)
                                        viewContainerAd.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    })
                    .build();
        }

        nativeAd.load();
    }

    private void updateTempUnitLabel() {
        try {
            // Any failure, such as getString throwing while the fragment is detached, is logged
            // and the label keeps its old text.
            String unit = (!settings.isCelsius()) ?
                    getString(R.string.all_fahrenheit)
                    : getString(R.string.all_celsius);
            tvCPUTempUnit.setText(unit);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each emitted float only acts as a tick; onCpuTempReceived ignores its value and reads the
     * temperature itself.
     */
    private void subscribeCpuTemp() {
        disposables.add(RxUtil.countdownFloats()
                .compose(RxUtil.schedulerTransformer())
                .subscribe(this::onCpuTempReceived));
    }

    /**
     * Drops ticks while showAdAfterCool is set; otherwise reads a fresh value from CPU.cpu with
     * the recently-cooled flag and displays it.
     */
    private void onCpuTempReceived(Float value) throws Exception {

        if (showAdAfterCool)
            return;

        showCpuTemp(CPU.cpu(coolDownDone));
    }

    /**
     * Synchronized because both the stream and EventBus events call it; cpuTemp keeps the raw
     * value while the text and gauge show it truncated and converted, so 36.7 shows as 36 in
     * Celsius.
     */
    synchronized private void showCpuTemp(float temp) {

        try {
            cpuTemp = temp;

            // A null text view means the views are unbound, so the gauge is skipped as well; tvCpu
            // below has no such check and any exception lands in the catch.
            if (tvCpuTemp != null) {
                tvCpuTemp.setText(String.valueOf(toDisplayTemp((int) temp)));
                viewCpuProgress.setCurrentValues(toDisplayTemp((int) temp));
            }

            // The success text needs both the recently-cooled flag and a nonzero last cool-down
            // time, so a zero time always shows the plain call to action.
            if (settings.isRecentlyCooled() && settings.getLastCoolDownTime() != 0) {
                tvCpu.setText(getText(R.string.home_bt_cta_cool_success));
            } else {
                tvCpu.setText(getText(R.string.home_bt_cta_cool));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts only when the Fahrenheit setting is active; the input is whole degrees before
     * conversion.
     */
    private int toDisplayTemp(int temp) {
        return !settings.isCelsius() ?
                CommonUtils.toFahrenheitRounded(temp)
                : temp;
    }

    private void registerNetworkListener() {
        // The listener is added on every resume and removed only in onDestroy.
        connectivityChecker = InternetAvailabilityChecker.getInstance();
        connectivityChecker.addInternetConnectivityListener(this);
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Only stored here; openWifiBooster reads it at tap time.
        connected = isConnected;
    }
}
