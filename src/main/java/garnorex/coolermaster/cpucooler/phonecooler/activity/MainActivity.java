/*
 * Runs the app's home screen: a side drawer, the home fragment, a message-center badge, a rotating
 * native ad panel and an exit ad shown when the user backs out. onCreate calls setupServices,
 * which builds everything in order: Play services check, analytics, the shared activity reference,
 * the connectivity listener, the rate dialog, permission options, the drawer and home fragment,
 * and the exit ad. Each onResume restarts the usage-stats permission flow and can rebuild the exit
 * ad. It may also show a forced update dialog; if no dialog is shown, it runs the periodic home ad
 * job. The exitAdEnabled flag is shared by clicks, EventBus events and the rate dialog, and lets
 * them skip that job for a single resume. Back presses step through closing the drawer, hiding the
 * ad, a one-time rate prompt and the exit ad before the default finish.
 */
package garnorex.coolermaster.cpucooler.phonecooler.activity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import app.ixvira.Aslytic;
import app.ixvira.event.AslyticEvent;

import valvinex.exitad.ExitActionListener;
import valvinex.message.MessageCenterActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevel.Channel;
import com.calrevel.GenericAd;
import com.calrevel.channel.admob.AdMobNativeOptions;
import com.calrevel.channel.cp.CpNativeOptions;
import com.calrevel.channel.doubleclickforpublisher.DfpNativeOptions;
import com.calrevel.channel.fan.FANNativeOptions;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.template.TemplateStyle;
import com.norretor.runtimepermission.PermissionCallback;
import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.PermissionUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mindorks.placeholderview.PlaceHolderView;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.ads.TestDeviceIds;
import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.NativeAdAdapter;
import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.NativeAdImageLoader;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.config.ConfigManager;
import garnorex.coolermaster.cpucooler.phonecooler.config.RemoteConfig;
import garnorex.coolermaster.cpucooler.phonecooler.config.Screens;
import garnorex.coolermaster.cpucooler.phonecooler.drawer.DrawerCloser;
import garnorex.coolermaster.cpucooler.phonecooler.drawer.DrawerDividerView;
import garnorex.coolermaster.cpucooler.phonecooler.drawer.DrawerHeaderView;
import garnorex.coolermaster.cpucooler.phonecooler.drawer.DrawerItemView;
import garnorex.coolermaster.cpucooler.phonecooler.event.MessageCenterEvent;
import garnorex.coolermaster.cpucooler.phonecooler.event.ToggleModel;
import garnorex.coolermaster.cpucooler.phonecooler.feature.home.HomeFragment;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.widget.StatusNotificationWidgetService;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiBoosterActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster.WifiEnableActivity;
import garnorex.coolermaster.cpucooler.phonecooler.services.MyMessagingService;
import garnorex.coolermaster.cpucooler.phonecooler.util.AnalyticsTracker;
import garnorex.coolermaster.cpucooler.phonecooler.util.AppHelper;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.valvinex.common.latestrelease.LatestReleaseManager;
import net.valvinex.common.latestrelease.UpdateCallback;
import net.valvinex.common.latestrelease.UpdateInfo;
import net.valvinex.common.latestrelease.SimpleUpdateDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements InternetConnectivityListener, DrawerCloser {
    /**
     * Static handle to the live instance, set in initialize() and cleared in onDestroy(); being
     * weak, get() can still return null once the activity is collected.
     */
    private static WeakReference<MainActivity> activityRef;
    @BindView(R.id.drawerView)
    PlaceHolderView mDrawerView;
    @BindView(R.id.drawerLayout)
    DrawerLayout mDrawer;
    @BindView(R.id.layout_toolbar)
    View layoutToolbar;
    private HomeFragment homeFragment;
    @BindView(R.id.ivDrawer)
    AppCompatImageView ivDrawer;
    @BindView(R.id.iv_message_center)
    ImageView ivMessageCenter;
    @BindView(R.id.iv_message_noti)
    ImageView ivMessageNoti;
    @BindView(R.id.fragment_home_nav)
    FrameLayout frameNav;
    @BindView(R.id.layout_ad_container)
    LinearLayout layoutAdContainer;
    @BindView(R.id.close_recommend)
    ImageView closeRecommend;
    @BindView(R.id.native_ad_view)
    MatrixNativeAdView nativeAdView;

    private PermissionOptions usageStatsPermission;
    private com.norretor.runtimepermission.PermissionRequester usageStatsChecker;
    private PermissionOptions storagePermission;
    private net.valvinex.support.ui.rate.RateDialog rateHelper;
    /**
     * Per-instance flag so the rate prompt is offered on at most one back press while this
     * activity lives; a recreated activity starts at false again.
     */
    private boolean rateDialogShown = false;
    private AppPreferences settings;
    /**
     * True while hideAdContainer()'s fade-and-shrink runs, so repeated close taps or back presses
     * do not restart the animation.
     */
    private boolean adAnimating = false;
    private CountDownTimer exitTimer;
    /**
     * Starts true so the first onResume reads the message count; after that it is set again only
     * when the user opens the message center, so the badge is re-checked on return.
     */
    private boolean shouldRefreshMessageIcon = true;
    private boolean isInternetAvailable = true;
    /**
     * Gates homeJobRunner.execute() on the next onResume only: each resume path sets it back to true
     * after checking it, so setting it false skips a single home ad run.
     */
    private boolean exitAdEnabled = true;
    private RemoteConfig remoteConfig;
    private MatrixNativeAd homeNativeAd;
    private valvinex.exitad.ExitAdManager exitAdManager;
    private net.valvinex.common.internal.simplejob.PeriodicJob homeJob;
    private net.valvinex.common.internal.simplejob.JobExecutor homeJobRunner;
    /**
     * Snapshot of coolerStatus.isRecentlyCooled() taken when the exit ad was last built; onResume
     * compares it with the live value to decide whether to rebuild.
     */
    private boolean isCoolerOptimized;
    private com.norretor.phonecooler.CoolingRecord coolerStatus;

    /**
     * Gives other code access to the running activity; callers must null-check both the reference
     * and its get() result.
     */
    public static WeakReference<MainActivity> getActivityRef() { return activityRef; }

    /**
     * Opening the gift screen sets exitAdEnabled to false, so the onResume that follows the return
     * skips the home ad job once. Opening the message center flags the badge for a refresh on
     * return.
     */
    @OnClick({R.id.close_recommend, R.id.gift_ads, R.id.iv_message_center, R.id.iv_message_noti})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_recommend:
                hideAdContainer();
                break;

            case R.id.gift_ads:
                openActivity(GiftActivity.class);
                exitAdEnabled = false;
                break;

            case R.id.iv_message_center:
            case R.id.iv_message_noti:
                AnalyticsTracker.getInstance().logEvent("CLICK_MAIN_MESSAGE_CENTER_ICON");
                shouldRefreshMessageIcon = true;
                openActivity(MessageCenterActivity.class);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The show counter is read, incremented and written back before any setup. For example, a
     * stored 4 becomes 5 on this launch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppPreferences.getInstance();
        coolerStatus = new com.norretor.phonecooler.CoolingRecord(this);
        remoteConfig = new ConfigManager(this).getRemoteConfig();
        int showTime = settings.getAdHomeShowCount();
        showTime++;
        settings.setAdHomeShowCount(showTime);

        // coolerStatus and remoteConfig must already be assigned here, because setupServices()
        // ends in loadExitAd(), which reads both.
        setupServices();

        // Loads the home native ad at most once per configured interval
        homeJob = new net.valvinex.common.internal.simplejob.PeriodicJob(this, "main_nt_home", remoteConfig.getHomeInterval()) {
            @Override
            protected void onExecute() {
                loadHomeNativeAd();
                // Each run loads the ad and then asks the job to schedule its next run; without
                // scheduleNext the job would not recur. The anonymous class reads the homeJob
                // field only when it executes, after the assignment has completed.
                homeJob.scheduleNext();
            }

            @Override
            protected void onFinish() {
            }
        };
        // The runner wraps homeJob; onResume calls execute() on it rather than calling
        // loadHomeNativeAd() directly.
        homeJobRunner = net.valvinex.common.internal.simplejob.JobExecutor.create(homeJob);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer list and usage-stats check are redone on every resume, so a permission
        // granted or revoked in system settings is picked up on return. usageStatsChecker must
        // already exist, which onCreate's setupPermissions() guarantees.
        mDrawerView.refresh();
        usageStatsChecker.start(this);
        if (shouldRefreshMessageIcon) {
            refreshMessageNoti();
            shouldRefreshMessageIcon = false;
        }
        // The exit ad items depend on the cooled state, so they are rebuilt only when that state
        // changed since the last build. For example, a state that was false at build time and is
        // now true swaps the cooler item for the wifi item.
        if (isCoolerOptimized != coolerStatus.isRecentlyCooled()) {
            loadExitAd();
        }
        if (exitAdManager != null) exitAdManager.reloadInterstitial();

        // With forced update on, the home ad job waits for the update check. If a newer version is
        // found, the dialog is shown and the job is not run this resume. Any other result, an
        // error included, falls through to the same run-then-reset step as the else branch.
        if (remoteConfig != null && remoteConfig.isForceUpdate()) {
            LatestReleaseManager.getInstance()
                    .checkForUpdate(this, new UpdateCallback() {
                        @Override
                        public void onSuccess(UpdateInfo updateInfo) {
                            // Two checks are made: the library's own availability test, and a
                            // strict comparison of the remote version code against the installed
                            // one. A remote version equal to the installed one shows no dialog.
                            if (LatestReleaseManager.isUpdateAvailable(MainActivity.this, updateInfo)
                                    && updateInfo.getVersion() > LatestReleaseManager.getVersionCode(MainActivity.this)) {
                                SimpleUpdateDialog.Options options = new SimpleUpdateDialog.Options();
                                // Remote config is fetched again inside the async callback, so the
                                // dialog's persistence follows the value current when the check
                                // returns.
                                if (new ConfigManager(MainActivity.this).getRemoteConfig().isForceUpdate()) {
                                    options.setPersistent();
                                }
                                LatestReleaseManager.getInstance()
                                        .runViewAction(new SimpleUpdateDialog(MainActivity.this, options));
                            } else {
                                // Every path resets the flag to true after reading it, so a false
                                // value suppresses exactly one home ad run.
                                if (exitAdEnabled) homeJobRunner.execute();
                                exitAdEnabled = true;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (exitAdEnabled) homeJobRunner.execute();
                            exitAdEnabled = true;
                        }

                        @Override
                        public void onCompleted() { }
                    });

        } else {
            if (exitAdEnabled) homeJobRunner.execute();
            exitAdEnabled = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop are paired. The @Subscribe methods only
        // receive events between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        // The rate dialog and any pending exit timer are released before the activity leaves the
        // foreground. The timer reference is nulled so a later pause does not cancel it twice.
        if (rateHelper != null) rateHelper.dismiss();
        if (exitTimer != null) {
            exitTimer.cancel();
            exitTimer = null;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors initialize() and the ad setup: the static reference, the connectivity
        // listener, the pending update request and both ad objects are released before the
        // superclass call.
        activityRef = null;
        InternetAvailabilityChecker.getInstance().removeInternetConnectivityChangeListener(this);
        LatestReleaseManager.cancelUpdateRequest();
        if (homeNativeAd != null) homeNativeAd.destroy();
        if (exitAdManager != null) exitAdManager.destroy();
        super.onDestroy();
    }

    @Subscribe
    public void onChangeStatusMessage(MessageCenterEvent event) {
        // Any message-center event only shows the badge. Hiding it again is left to
        // refreshMessageNoti() on a later resume.
        if (ivMessageNoti != null) ivMessageNoti.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onMainAdEvent(ToggleModel event) {
        // Lets other screens switch the next home ad run on or off; the value is consumed and
        // reset by the next onResume.
        exitAdEnabled = event.getEnabled();
    }

    private void refreshMessageNoti() {
        valvinex.message.MessageCenter messageCenter = valvinex.message.MessageCenter.getInstance(this);
        // Shows the badge when the count returned for the false argument is above zero, and hides
        // it (GONE) at zero. The count is read before the view null check.
        boolean hasMessage = messageCenter.getMessageCount(false) > 0;
        if (ivMessageNoti == null) return;
        if (hasMessage) {
            ivMessageNoti.setVisibility(View.VISIBLE);
        } else {
            ivMessageNoti.setVisibility(View.GONE);
        }
    }

    private void initialize() {
        checkPlayServices();
        recordAnalytics();

        // The static reference and connectivity listener are set up before the rate dialog.
        // onDestroy undoes both.
        activityRef = new WeakReference<>(this);
        InternetAvailabilityChecker.getInstance().addInternetConnectivityListener(this);

        setupRateDialog();
    }

    private void setupServices() {
        initialize();
        setupPermissions();
        setupDrawerAndHome();
        loadExitAd();
        // The notification widget preference is switched on only on first open, then the
        // first-open mark is cleared. Later changes to the preference are kept across launches.
        if (AppPreferences.getInstance().isFirstOpen())
            AppPreferences.getInstance().setNotificationWidgetEnabled(true)
                    .markFirstOpenDone();
    }

    /**
     * Builds at most one exit ad item. Not optimized gives the cooler item; optimized with isCoolingDown()
     * false gives the wifi item; optimized with isCoolingDown() true gives an empty list.
     */
    private void loadExitAd() {
        ArrayList<valvinex.exitad.ExitActionItem> items = new ArrayList<>();
        // Reads two separate states: whether cooling is in progress, and whether the phone was
        // cooled recently. The second is also stored in isCoolerOptimized for onResume's
        // comparison.
        boolean isCooling = new com.norretor.wifibooster.CoolerPrefs(this).isCoolingDown();
        isCoolerOptimized = coolerStatus.isRecentlyCooled();

        if (!isCoolerOptimized) {
            items.add(new valvinex.exitad.ExitActionItem(this)
                    .setTitle(getString(R.string.text_content_home))
                    .setButtonText(getString(R.string.toolbox_cooler))
                    .setClickAction(new ExitActionListener() {
                        @Override
                        public void onAction() {
                            com.norretor.phonecooler.AdManager.getInstance().startCooler(MainActivity.this);
                        }
                    })
            );
        }
        // The size check means the wifi item is added only when the cooler item was not.
        if (isCoolerOptimized && !isCooling && items.size() == 0) {
            items.add(new valvinex.exitad.ExitActionItem(this)
                    .setTitle(getString(R.string.result_wifi_boost_body))
                    .setButtonText(getString(R.string.result_wifi_button))
                    .setClickAction(new ExitActionListener() {
                        @Override
                        public void onAction() {
                            openWifiBooster();
                        }
                    })
            );
        }
        // Each of the four networks is switched on by its own "nt_exit_app_live" flag and given
        // its own unit id, while the whole exit ad is gated by the extra flag. setLoadOnShow
        // defers the ad load until the exit ad is shown.
        valvinex.exitad.ExitAdConfig exitAdConfg = new valvinex.exitad.ExitAdConfig.ExitAdConfigBuilder()
                .setImageResId(1)
                .setEnabled(remoteConfig.isExtraEnabled("nt_exit_app_live"))
                .setNativeAdListener(new NativeAdImageLoader())
                .setNativeBuilder(new MatrixNativeAd.Builder(this)
                        .setAdMobOptions(new AdMobNativeOptions.Builder()
                                .setEnabled(remoteConfig.isGadEnabled("nt_exit_app_live"))
                                .setAdUnitId(remoteConfig.getGadString("nt_exit_app"))
                                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                                .build())
                        .setDfpOptions(new DfpNativeOptions.Builder()
                                .setEnabled(remoteConfig.isDfpEnabled("nt_exit_app_live"))
                                .setAdUnitId(remoteConfig.getDfpString("nt_exit_app"))
                                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                                .build())
                        .setFANOptions(new FANNativeOptions.Builder()
                                .setEnabled(remoteConfig.isFanEnabled("nt_exit_app_live"))
                                .setAdUnitId(remoteConfig.getFanString("nt_exit_app"))
                                .build())
                        .setCpOptions(new CpNativeOptions.Builder()
                                .setEnabled(remoteConfig.isCpEnabled("nt_exit_app_live"))
                                .setAdUnitId(Screens.ScreenType.EXIT.getLabel())
                                .build())
                        .setAdPriority(remoteConfig.getNetPriority())
                        .setTemplateStyle(TemplateStyle.INFEED_3_NEW)
                        .setAdPlacementName(Screens.ScreenType.EXIT.getLabel()))
                .setNativeAdList(items)
                .setLoadOnShow(true)
                .setAutoDismiss(false)
                .build();

        // The shared manager is re-initialized with the new config on every call, so rebuilding
        // from onResume replaces the earlier items.
        exitAdManager = valvinex.exitad.ExitAdManager.getInstance()
                .initialize(this, exitAdConfg);
    }

    /**
     * Opens the booster only when Wi-Fi is connected and the connectivity listener reports
     * internet. It opens the Wi-Fi enable screen when Wi-Fi is off. With Wi-Fi on but no internet
     * reported, neither activity starts.
     */
    private void openWifiBooster() {
        Intent intent = new Intent();
        intent.setClass(this, WifiBoosterActivity.class);

        if (CommonUtils.isWifiConnected(this) && isInternetAvailable) {
            startActivity(intent);
        } else if (!CommonUtils.isWifiConnected(this)) {
            intent.setClass(this, WifiEnableActivity.class);
            startActivity(intent);
        }
    }

    private void setupRateDialog() {
        // Configures the dialog to show a single positive action, with no rating bar and no
        // low-rating feedback path.
        rateHelper = new net.valvinex.support.ui.rate.RateDialog(this, 2);
        net.valvinex.support.ui.rate.RateView rateView = rateHelper.getRateView();
        rateView.setEnableLowRateFeedback(false);
        rateView.setIcon(R.drawable.ic_rate_banner);
        rateView.setHideNegativeButton(true);
        rateView.setTurnOffRatingBar(true);
        rateView.setTitleText(R.string.text_title_rate);
        rateView.setTitleSize(R.dimen.sp18);
        rateView.setDescText(R.string.text_content_rate);
        rateView.setPositiveText(R.string.result_rate_button);
        rateView.setNegativeText(R.string.rate_later);
        rateView.setDescSize(R.dimen.sp18);
        // onPositiveClick() also calls rateHelper.dismiss() and marks the app rated, so later back presses go to the
        // exit ad. onNegativeClick() re-enables the home ad job.
        rateHelper.setRateListener(new net.valvinex.support.ui.rate.RateViewListener() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                if (rateHelper != null) {
                    rateHelper.dismiss();
                }
                if (settings != null) settings.setRated();
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
                exitAdEnabled = true;
            }
        });
    }

    private void setupDrawerAndHome() {
        setupDrawer();
        showHomeFragment();
    }

    /**
     * The pre-increment means the shortcut is added only when the stored count was 0. For example,
     * a stored 0 becomes 1 and adds the shortcut, while a stored 1 becomes 2 and adds nothing.
     */
    private void incrementLaunchCount() {
        int count = AppPreferences.getInstance().getCounter();
        AppPreferences.getInstance().setCounter(++count);

        if (count == 1) AppHelper.addCoolingShortcut(getApplicationContext());
    }

    private void handleCalendarAction() {
        // Any non-empty "cool_calendar_action" extra starts the cooler; a missing bundle or an
        // empty value does nothing.
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;
        String cmd = extras.getString("cool_calendar_action");
        if (!TextUtils.isEmpty(cmd)) {
            com.norretor.phonecooler.AdManager.getInstance().startCooler(this);
        }
    }

    private void setupPermissions() {
        // The usage-stats options drive the whole launch flow. A grant runs
        // onPermissionsGranted(), while a denial finishes the activity, so the app cannot stay
        // open without this permission.
        usageStatsPermission = new PermissionOptions()
                .setPermissions(MainActivity.this, Manifest.permission.PACKAGE_USAGE_STATS)
                .setLandingPageOptions(new com.norretor.runtimepermission.landingpage.LandingPageConfig()
                        .setMode(com.norretor.runtimepermission.landingpage.DisplayMode.ACTIVITY))
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        onPermissionsGranted();
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }
                });
        usageStatsChecker = new com.norretor.runtimepermission.PermissionRequester(usageStatsPermission);
        // Storage options hold no callback here; results for them arrive through
        // onRequestPermissionsResult.
        storagePermission = new PermissionOptions()
                .setPermissions(MainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Runs only after usage-stats access is granted, so the launch count, widget service start and
     * calendar action all wait for that grant.
     */
    private void onPermissionsGranted() {
        incrementLaunchCount();
        if (AppPreferences.getInstance().isNotificationWidgetEnabled()) {
            // From Android 8.0 (O), a service expected to call startForeground must be started
            // with startForegroundService; older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(StatusNotificationWidgetService.newInstance(this));
            } else {
                startService(StatusNotificationWidgetService.newInstance(this));
            }
        }

        handleCalendarAction();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        // A missing extra yields -1, which never matches, so only intents carrying that exact id
        // cancel the notification and start the cooler.
        int mNotificationId = intent.getIntExtra("notify_dismiss.id", -1);
        // Id of the cooling notification
        if (mNotificationId == 166967) {
            cancelNotification(mNotificationId);
            com.norretor.phonecooler.AdManager.getInstance().startCooler(this);
        }
    }

    private void cancelNotification(int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) getSystemService(ns);
        // requireNonNull throws a NullPointerException rather than failing silently if the
        // notification service is unavailable.
        Objects.requireNonNull(nMgr).cancel(notifyId);
    }

    private void showHomeFragment() {
        // The fragment is created once and reused: an added fragment is shown, otherwise it is
        // added to fragment_contain. Any exception from the transaction is printed and swallowed.
        try {
            if (homeFragment == null) homeFragment = new HomeFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (homeFragment.isAdded())
                fragmentTransaction.show(homeFragment);
            else
                fragmentTransaction.add(R.id.fragment_contain, homeFragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press handles only the first step that applies, in order: close the drawer,
        // hide a visible ad panel, offer the rate dialog once if not rated, run the exit ad once
        // rated. Otherwise the default back behavior runs. An unrated user who already saw the
        // prompt gets the default behavior.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawers();
        } else if (layoutAdContainer != null && layoutAdContainer.getVisibility() == View.VISIBLE) {
            hideAdContainer();
        } else if (!rateDialogShown && rateHelper != null && !settings.isRated()) {
            rateHelper.show(false);
            rateDialogShown = true;
            // Showing the prompt also suppresses the next home ad run. Its negative button sets
            // the flag back to true.
            exitAdEnabled = false;
        } else if (settings.isRated() && exitAdManager != null) {
            exitAdManager.onExitRequested();
        } else {
            super.onBackPressed();
        }
    }

    private void loadHomeNativeAd() {
        // Returns early, with the panel hidden, when there is no network or when
        // shouldShowAdHome() returns true. Otherwise the panel is made visible before any ad
        // exists.
        if (!CommonUtils.isNetworkConnected(this) ||
                settings.shouldShowAdHome()) {
            layoutAdContainer.setVisibility(View.GONE);
            return;
        }
        layoutAdContainer.setVisibility(View.VISIBLE);

        AdMobNativeOptions gad = new AdMobNativeOptions.Builder()
                .setEnabled(remoteConfig.isGadEnabled("nt_home_live"))
                .setAdUnitId(remoteConfig.getGadString("nt_home"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();
        DfpNativeOptions dfp = new DfpNativeOptions.Builder()
                .setEnabled(remoteConfig.isDfpEnabled("nt_home_live"))
                .setAdUnitId(remoteConfig.getDfpString("nt_home"))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();
        FANNativeOptions fan = new FANNativeOptions.Builder()
                .setEnabled(remoteConfig.isFanEnabled("nt_home_live"))
                .setAdUnitId(remoteConfig.getFanString("nt_home"))
                .build();
        CpNativeOptions cp = new CpNativeOptions.Builder()
                .setEnabled(remoteConfig.isCpEnabled("nt_home_live"))
                .setAdUnitId(Screens.ScreenType.HOME.getLabel())
                .build();

        // The four option sets are rebuilt on every call, but the ad is built and loaded only on
        // the first call. Later runs only re-show the panel around the existing ad view.
        if (homeNativeAd == null) {
            homeNativeAd = new MatrixNativeAd.Builder(this)
                    .setEnabled(remoteConfig.isExtraEnabled("nt_home_live"))
                    .setAdMobOptions(gad)
                    .setDfpOptions(dfp)
                    .setFANOptions(fan)
                    .setCpOptions(cp)
                    .setAdPriority(remoteConfig.getNetPriority())
                    .setAdPlacementName(Screens.ScreenType.HOME.getLabel())
                    .setTemplateStyle(TemplateStyle.INFEED_3_NEW)
                    .setAdView(nativeAdView, new NativeAdImageLoader())
                    .setListener(new NativeAdAdapter() {
                        @Override
                        public void onAdFailedToLoad(GenericAd ad, Channel channel, String message, int code) {
                            // Failures are routed through the overridden handleFailed so both
                            // listener entry points share the code check below.
                            handleFailed((GenericNativeAd) ad, channel, message, code);
                        }

                        @Override
                        public void onAdClicked(GenericNativeAd ad) {
                            super.onAdClicked(ad);
                            hideAdContainer();
                        }

                        @Override
                        public void handleFailed(GenericNativeAd ad, Channel channel, String message, int code) {
                            super.handleFailed(ad, channel, message, code);
                            // Only these two failure codes close the panel. Other failures leave
                            // it visible.
                            if (code == 20181214 || code == 20181215)
                                hideAdContainer();
                        }
                    })
                    .build();
            homeNativeAd.load();
        }
    }

    private void hideAdContainer() {
        if (adAnimating) return;
        AnimationSet animation = new AnimationSet(true);
        animation.setFillAfter(false);
        // Over one second the panel fades to transparent and shrinks toward a pivot at 95% across
        // and 5% down its parent, near the top-right corner. setFillAfter(false) restores the
        // drawn state, so GONE is set in onAnimationEnd to keep it hidden.
        animation.setDuration(1000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.addAnimation(new AlphaAnimation(1, 0));
        animation.addAnimation(new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_PARENT, 0.95f, Animation.RELATIVE_TO_PARENT, 0.05f));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                adAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adAnimating = false;
                layoutAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layoutAdContainer.startAnimation(animation);
    }

    private void setupDrawer() {
        // Posting defers the width change until the drawer view is attached and laid out, when
        // frameNav's layout params are available.
        mDrawerView.post(this::updateDrawerWidth);
        // Builds a header, five items, a divider and four more items. This activity is passed as
        // the DrawerCloser to the header and each item.
        mDrawerView.addView(new DrawerHeaderView(this, this))
                .addView(new DrawerItemView(this, this))
                .addView(new DrawerItemView(this, this))
                .addView(new DrawerItemView(this, this))
                .addView(new DrawerItemView(this, this))
                .addView(new DrawerItemView(this, this))
                .addView(new DrawerDividerView())
                .addView(new DrawerItemView(this, this))
                .addView(new DrawerItemView(this, this))
                .addView(new DrawerItemView(this, this))
                .addView(new DrawerItemView(this, this));
        ivDrawer.setOnClickListener(this::toggleDrawer);

        // The status bar turns gray while the drawer is open and blue once it closes. This covers
        // swipes that bypass toggleDrawer().
        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                CommonUtils.setStatusBarColor(MainActivity.this, "#777777");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                CommonUtils.setStatusBarColor(MainActivity.this, "#258bf7");
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

        });

    }

    private void updateDrawerWidth() {
        ViewGroup.LayoutParams params = frameNav.getLayoutParams();
        // Sets the drawer to 82% of screen width, rounded. For example, a 1080 px screen gives
        // 885.6, stored as 886.
        params.width = (int) Math.round(CommonUtils.getScreenWidth(this) * 0.82);
        frameNav.setLayoutParams(params);
    }

    /**
     * The toggle sets the same status bar colors as the drawer listener, so the color changes
     * immediately on tap, before the slide completes.
     */
    private void toggleDrawer(View view) {
        if (!mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.openDrawer(GravityCompat.START);
            CommonUtils.setStatusBarColor(this, "#777777");
        } else {
            mDrawer.closeDrawer(GravityCompat.START);
            CommonUtils.setStatusBarColor(this, "#258bf7");
        }
    }

    /**
     * Called back by the drawer views to close every open drawer.
     */
    @Override
    public void closeDrawer() {
        mDrawer.closeDrawers();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 is forwarded. The result goes to this activity's storage callback
        // and, when the home fragment exists, to the fragment's storage callback as well.
        if (requestCode == 1000) {
            PermissionUtils.onPermissionsResult(this, permissions,
                    grantResults, getStoragePermission().getCallback());
            if (homeFragment != null)
                PermissionUtils.onPermissionsResult(this, permissions,
                        grantResults, homeFragment.getStoragePermission().getCallback());
        }
    }

    public PermissionOptions getStoragePermission() { return storagePermission; }

    /**
     * Each of the three events is recorded only if the analytics library has not already marked it
     * done; the registration event is delayed by five seconds.
     */
    private void recordAnalytics() {
        recordInstallReferrer();
        recordRegistration();
        recordUserInfo();
    }

    private void recordInstallReferrer() {
        if (!Aslytic.instance().isInstallReferrerRecorded()) {
            AslyticEvent.with(this)
                    .action(0)
                    .record();
        }
    }

    private void recordRegistration() {
        if (!Aslytic.instance().isRegisteredOnServer()) {
            AslyticEvent.with(this)
                    .action(1)
                    .delay(5, TimeUnit.SECONDS)
                    .record();
        }
    }

    private void recordUserInfo() {
        if (!Aslytic.instance().isUserInfoRecorded()) {
            AslyticEvent.with(this)
                    .action(2)
                    .record();
        }
    }

    private void checkPlayServices() {
        // Only a SUCCESS result starts the messaging service, by routing through onActivityResult
        // with the same request code and RESULT_OK. Any other status starts nothing.
        int playServices = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (playServices == ConnectionResult.SUCCESS) {
            // Play services are ready, so start the messaging service right away
            onActivityResult(1999, Activity.RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1999 is handled here and not passed to super; a failure to start the
        // service is printed and ignored.
        if (requestCode == 1999) {
            if (resultCode == Activity.RESULT_OK) {
                Intent msgService = new Intent(this, MyMessagingService.class);
                try {
                    startService(msgService);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // Every result, including 1999 and codes passed to super, is also offered to the
        // usage-stats permission handler. This lets the permission library pick up the return from
        // its landing page.
        PermissionUtils.onActivityResult(requestCode, resultCode,
                data, usageStatsPermission);
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Starts as true and follows the checker registered in initialize(); only
        // openWifiBooster() reads it.
        isInternetAvailable = isConnected;
    }
}
