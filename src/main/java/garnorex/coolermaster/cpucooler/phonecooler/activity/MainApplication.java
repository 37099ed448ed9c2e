/*
 * Sets up the whole process once at start: onCreate registers this class for activity lifecycle
 * callbacks and then runs a fixed chain of init steps for storage, analytics, push-message
 * handling, Firebase Remote Config, consent, ads, game booster and the message center. The
 * RemoteConfig object obtained from ConfigManager in initConsent is kept in the remoteConfig
 * field, and every ad builder later in the class reads it, so initConsent has to run before
 * initAds, initGameBooster and initMessageCenter. The lifecycle callbacks keep a count of resumed
 * activities, which answers whether the app is in the background. Two seconds after a pause, a
 * delayed check also asks ActivityManager whether the process is in the foreground. The
 * game-booster and message-center ads are not loaded here; they load only when those components
 * hand a container to the callbacks registered in this class.
 */
package garnorex.coolermaster.cpucooler.phonecooler.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.multidex.MultiDex;

import app.ixvira.Aslytic;

import app.alvitia.AlviTia;
import app.alvitia.util.CpUtils;

import com.calrevel.CalreVel;
import com.calrevel.Channel;
import com.calrevel.GenericAd;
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
import com.calrevel.interstitial.MatrixInterstitialAdListener;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdAbsListener;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.template.TemplateStyle;
import com.calrevel.options.CalreVelOptions;
import com.androidnetworking.AndroidNetworking;
import com.norretor.commons.anim.AnimAd;
import com.norretor.commons.anim.AnimCallback;
import com.norretor.gamebooster.AdContainerCallback;
import com.norretor.gamebooster.GameBoostManager;
import com.norretor.phonecooler.AdManager;
import com.norretor.phonecooler.CoolingRecord;
import com.mivonia.app.AsConfig;
import com.crashlytics.android.Crashlytics;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.squareup.picasso.Picasso;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.fendaren.helvetica.widget.TypefaceLoader;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.ads.TestDeviceIds;
import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.NativeAdImageLoader;
import garnorex.coolermaster.cpucooler.phonecooler.config.ConfigManager;
import garnorex.coolermaster.cpucooler.phonecooler.config.RemoteConfig;
import garnorex.coolermaster.cpucooler.phonecooler.config.Screens;
import garnorex.coolermaster.cpucooler.phonecooler.database.AppDatabase;
import garnorex.coolermaster.cpucooler.phonecooler.event.MessageCenterEvent;
import garnorex.coolermaster.cpucooler.phonecooler.event.ToggleModel;
import garnorex.coolermaster.cpucooler.phonecooler.feature.result.ResultActivity;
import garnorex.coolermaster.cpucooler.phonecooler.services.AdxExecuteTask;
import garnorex.coolermaster.cpucooler.phonecooler.services.AppMessageExecuteTask;
import garnorex.coolermaster.cpucooler.phonecooler.services.MyJobService;
import garnorex.coolermaster.cpucooler.phonecooler.util.AnalyticsTracker;

import java.util.Random;

import valvinex.message.AdRenderer;
import valvinex.message.EventTracker;
import valvinex.message.ImageLoader;
import valvinex.message.MessageCenter;

import net.valvinex.common.internal.consent.ConsentConfig;
import net.valvinex.common.internal.consent.ConsentManager;
import net.valvinex.common.internal.logger.ASLogger;
import net.valvinex.common.latestrelease.LatestReleaseManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered as its own ActivityLifecycleCallbacks in onCreate, so each activity transition in the
 * process reaches the overrides below. It also holds the shared RemoteConfig and timing state that
 * the ad setup uses.
 */
public class MainApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Assigned at the top of initComponents, so getInstance returns null until onCreate has run.
     * It is static so other classes can reach the application without being handed a Context.
     */
    public static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Assigned in initRemoteConfig and read again when the asynchronous fetch completes in
     * onFetchComplete.
     */
    private FirebaseRemoteConfig firebaseRemoteConfig;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context, so it follows super.attachBaseContext. It runs
        // before onCreate, so classes in secondary dex files can load when the init chain first
        // uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before initComponents so resumedCount counts every activity from the first
        // one resumed.
        registerActivityLifecycleCallbacks(this);
        initComponents();
    }

    /**
     * instance is set before any init step, so code reached from those steps can already call
     * getInstance. The order matters: initConsent fills remoteConfig, and initAds then reads it at
     * once through initInterstitialAd.
     */
    private void initComponents() {
        instance = this;
        initLibraries();
        initAnalytics();
        initMessaging();
        initRemoteConfig();
        initConsent();
        initAds();
        initAlviTia();
        initGameBooster();
        initMessageCenter();
    }

    /**
     * Sets up local storage, the analytics wrapper, time-zone data and the connectivity checker,
     * then schedules the background job. AnalyticsTracker is initialized here so the
     * message-center tracker callbacks can call getInstance on it later.
     */
    private void initLibraries() {
        AppPreferences.init(this);
        AppDatabase.init(this);
        AnalyticsTracker.init(this);
        AndroidThreeTen.init(this);
        // The checker initialized here is the one whose listeners onLowMemory clears.
        InternetAvailabilityChecker.init(this);
        initJobService();
    }

    private void initAnalytics() {
        // The FirebaseApp returned here is passed to Aslytic two lines below, so Firebase must be
        // initialized before Aslytic.
        FirebaseApp firebaseApp = FirebaseApp.initializeApp(this);
        AndroidNetworking.initialize(this);
        ASLogger.plant(new ASLogger.DebugTree());
        AsConfig.initialize(new AsConfig.Options(this).appCode("YOUR_APP_CODE"));
        Aslytic.initialize(new Aslytic.Options(this, "YOUR_APP_CODE").firebaseApp(firebaseApp));
        LatestReleaseManager.init(this, new LatestReleaseManager.Config("YOUR_APP_CODE", true));
    }

    /**
     * Registers two task classes with the dispatcher, each keyed by a type string, and one
     * listener. The listener turns received and executed messages into Firebase Analytics events,
     * sends errors to Crashlytics, and logs plain token events.
     */
    private void initMessaging() {
        io.reactivex.android.messaging.MessageDispatcher.getInstance()
                .registerTask("A", AppMessageExecuteTask.class)
                .registerTask(io.reactivex.android.messaging.MessageDispatcher.TYPE_ADX, AdxExecuteTask.class)
                .setListener(new io.reactivex.android.messaging.MessageListener() {
                    @Override
                    public void onReceived(io.reactivex.android.messaging.MessagePayload messagePayload) {
                        // The event name is the prefix plus two payload fields joined by "_". When
                        // getInfo() returns null it becomes "OPS_Received_APPMSG".
                        String action = "OPS_Received_";
                        String eventValue = "";
                        if (messagePayload.getInfo() != null) {
                            eventValue =
                                    action + messagePayload.getInfo().getType() + "_" + messagePayload.getInfo().getId();
                        } else {
                            eventValue = action + "APPMSG";
                        }
                        FirebaseAnalytics.getInstance(MainApplication.this).logEvent(eventValue, new Bundle());
                    }

                    @Override
                    public void onExecuted(io.reactivex.android.messaging.MessagePayload messagePayload) {
                        // Builds the event name the same way as onReceived but with the
                        // OPS_Executed_ prefix; for example, type X and id 7 would give
                        // OPS_Executed_X_7.
                        String eventValue = "";
                        String action = "OPS_Executed_";
                        if (messagePayload.getInfo() != null) {
                            eventValue = action + messagePayload.getInfo().getType() + "_" + messagePayload.getInfo().getId();
                        } else {
                            eventValue = action + "APPMSG";
                        }
                        FirebaseAnalytics.getInstance(MainApplication.this).logEvent(eventValue, new Bundle());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are recorded in Crashlytics as non-fatal exceptions, and no
                        // analytics event is logged for them.
                        Crashlytics.logException(throwable);
                    }

                    @Override
                    public void onEvent(String token) {
                        // The token string itself becomes the event name, with an empty parameter
                        // bundle.
                        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(token, new Bundle());
                    }

                });
    }

    private void initRemoteConfig() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        // The settings are applied before fetchRemoteConfig so that its developer-mode check reads
        // them.
        firebaseRemoteConfig.setConfigSettings(firebaseRemoteConfigSettings);
        fetchRemoteConfig();
    }

    private void fetchRemoteConfig() {
        // Cached values younger than this are reused instead of being fetched from the server
        // again.
        long cacheExpiration = 2 * 60 * 60;
        // initRemoteConfig turns developer mode off just before this call, so when called from
        // onCreate the two hours are kept. fetch takes the expiration in seconds.
        if (firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        // The result arrives asynchronously and onCreate does not wait for it, so rate_type in
        // preferences keeps its earlier value until onFetchComplete runs.
        firebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(this::onFetchComplete);
    }

    /**
     * On failure nothing is written, so the stored rate_type keeps the value from an earlier
     * successful fetch, or stays absent. On success the fetched values are activated first, so
     * getLong reads the new set rather than the old one.
     */
    private void onFetchComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            firebaseRemoteConfig.activateFetched();
            long rate = firebaseRemoteConfig.getLong("rate_type");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
            // The cast keeps only the low 32 bits of the long; a value within int range, such as
            // 2, is stored unchanged.
            prefs.edit().putInt("rate_type", (int) rate).apply();
        }
    }

    private void initJobService() {
        // Schedules MyJobService to run at once under the tag charge. Because setReplaceCurrent is
        // true, the job scheduled on each process start replaces the one from the previous start
        // instead of adding a second one.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));

        Job myJob = dispatcher.newJobBuilder()
                // the JobService that will be called
                .setService(MyJobService.class)
                // uniquely identifies the job
                .setTag("charge")
                // one-off job
                .setTrigger(Trigger.NOW)
                // persist past a device reboot
                .setLifetime(Lifetime.FOREVER)
                // retry with linear backoff
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                // overwrite an existing job with the same tag
                .setReplaceCurrent(true)
                .build();

        // Unlike schedule, mustSchedule reports a failure by throwing instead of returning a
        // result code.
        dispatcher.mustSchedule(myJob);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Removes every connectivity listener registered with the checker; anything that
        // registered earlier must register again to get further change callbacks.
        InternetAvailabilityChecker.getInstance().removeAllInternetConnectivityChangeListeners();
    }

    /**
     * In this class it is written only by updateForegroundState, and only while no activity is
     * resumed.
     */
    protected boolean foreground = false;
    /**
     * Incremented on each resume and decremented on each pause. Android pauses the old activity
     * before resuming the new one, so a switch between two activities moves the count 1 → 0 → 1.
     */
    private int resumedCount = 0;
    /**
     * Created while the application is constructed on the main thread, so backgroundCheck runs on
     * the main thread.
     */
    private Handler handler = new Handler();
    /**
     * A single Runnable instance is kept so that removeCallbacks can cancel exactly the pending
     * check posted by onActivityPaused.
     */
    private Runnable backgroundCheck = () -> updateForegroundState();

    /**
     * Runs two seconds after the most recent pause. If the count is above zero by then, nothing
     * changes. Otherwise foreground is reset to false and set to true only if a running process
     * with this app's uid reports IMPORTANCE_FOREGROUND.
     */
    private void updateForegroundState() {
        if (resumedCount == 0) {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Returns without touching foreground when the system gives no process list or an
            // empty one, so the previous value stays.
            if (am == null || am.getRunningAppProcesses() == null) {
                return;
            }

            if (am.getRunningAppProcesses().isEmpty()) {
                return;
            }

            foreground = false;
            for (ActivityManager.RunningAppProcessInfo ri : am.getRunningAppProcesses()) {
                if (ri.uid == Process.myUid() && ri.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    foreground = true;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumedCount;
        // A resume within two seconds of a pause cancels the pending check, so a quick switch
        // between activities does not reach updateForegroundState.
        handler.removeCallbacks(backgroundCheck);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        --resumedCount;
        // The earlier pending check is removed first, so only one check is queued, running 2000 ms
        // after the latest pause.
        handler.removeCallbacks(backgroundCheck);
        handler.postDelayed(backgroundCheck, 2000);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When an A1Activity stops, an A2Activity is started; when any other activity stops, the
        // method does nothing. FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on
        // the application rather than on an activity, and CLEAR_TASK then removes the activities
        // already in that task.
        try {
            Intent intent = null;
            if (activity instanceof A1Activity) {
                intent = new Intent(getApplicationContext(), A2Activity.class);
            }

            if (intent == null) return;
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } catch (Exception e) {
            // Any exception from starting the activity is printed and swallowed, so the lifecycle
            // callback still returns normally.
            e.printStackTrace();
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Reads only the resume count, so the answer changes at once on each pause and resume, unlike
     * foreground, which waits for the delayed check. A count of 0 or below counts as background.
     */
    public boolean isAppInBackground() {
        return resumedCount <= 0;
    }

    /**
     * The cooling screen is opened from a broadcast only while one of the app's activities is
     * resumed, since a background app may not start activities (API 29+).
     */
    public boolean canShowCoolingScreen() {
        return !isAppInBackground();
    }


    /**
     * Filled by initConsent and read by every ad-option builder below. Code that ran before
     * initConsent would find it null.
     */
    private RemoteConfig remoteConfig;

    private void initConsent() {
        // The terms and privacy URLs passed to ConsentManager come from this object, and the same
        // object is kept for the ad setup that follows.
        remoteConfig = new ConfigManager(this).getRemoteConfig();
        ConsentManager.init(this, new ConsentConfig()
                .setStatusBarColor(R.color.consent_statusbar_color)
                .setToolbarBgColor(R.color.white)
                .setBackIconId(R.drawable.consent_ic_back)
                .setTitleColor(R.color.black)
                .setUseZoom(true)
                .setTermsUrl(remoteConfig.getTermsUrl())
                .setPrivacyUrl(remoteConfig.getPrivacyUrl())
        );

    }

    private void initAds() {
        // Sets up the commons ad library with logging turned on and gives it two cached typefaces,
        // index 1 first and then index 0. After that it configures the cooling interstitial.
        com.norretor.commons.CommonsManager.init(this);
        com.norretor.commons.CommonsManager.getInstance().setLogEnabled(true);
        Typeface tn = TypefaceLoader.getCachedTypeface(this, 1);
        Typeface mt = TypefaceLoader.getCachedTypeface(this, 0);
        com.norretor.commons.CommonsManager.getInstance().setTypefaces(tn, mt);

        initInterstitialAd();

    }

    /**
     * Builds per-network options for the after-cooling interstitial from remoteConfig. It then
     * configures AdManager with a record interval, a random delay, a cap of one show, the ad to
     * play, and the screen to open next. The options are effectively final locals captured by the
     * AnimAd, so every later loadAd uses these values until this method is called again.
     */
    public void initInterstitialAd() {
        // The cast restores the AdMob builder type after the chained setters, so setDeviceList can
        // be called; the DFP builder below does the same.
        AdMobInterstitialOptions admobOptions = ((AdMobInterstitialOptions.Builder) new AdMobInterstitialOptions.Builder()
                .setEnabled(remoteConfig.isAdMobEnabled("it_after_cooling_live"))
                .setAdUnitId(remoteConfig.getAdMobUnitId("it_after_cooling")))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();

        DfpInterstitialOptions dfpOptions = ((DfpInterstitialOptions.Builder) new DfpInterstitialOptions.Builder()
                .setEnabled(remoteConfig.isDfpEnabled("it_after_cooling_live"))
                .setAdUnitId(remoteConfig.getDfpUnitId("it_after_cooling")))
                .setDeviceList(TestDeviceIds.getTestDeviceIds())
                .build();

        FANInterstitialOptions fanOptions = new FANInterstitialOptions.Builder()
                .setEnabled(remoteConfig.isFanEnabled("it_after_cooling_live"))
                .setAdUnitId(remoteConfig.getFanUnitId("it_after_cooling"))
                .build();

        // The Cp channel takes the COOLING screen label as its unit id instead of an id from
        // remoteConfig.
        CpInterstitialOptions cpOptions = new CpInterstitialOptions.Builder()
                .setEnabled(remoteConfig.isCpEnabled("it_after_cooling_live"))
                .setAdUnitId(Screens.ScreenType.COOLING.getLabel())
                .build();

        new CoolingRecord(this).setInterval(20 * 60 * 1000); //20min
        // nextInt(10) + 40 picks a value from 40 to 49 inclusive, once per call of this method;
        // for example, a draw of 3 gives 43.
        AdManager.getInstance().setRandomDelay(new Random().nextInt(10) + 40).setMaxShows(1).setAnim(new AnimAd() {
            // Holds the interstitial most recently built by loadAd. showAd and isAdLoaded read it,
            // so both report that nothing is loaded until loadAd has run while a network was
            // available.
            private MatrixInterstitialAd interstitial;

            @Override
            public void loadAd(final AnimCallback.AnimStateListener listener) {
                // Without a network, no interstitial is built or loaded, and the listener gets no
                // callback from this call.
                if (!CpUtils.isNetworkAvailable(MainApplication.this)) return;
                interstitial = new MatrixInterstitialAd.Builder(MainApplication.this)
                        .setAdMobOptions(admobOptions)
                        .setDfpOptions(dfpOptions)
                        .setFANOptions(fanOptions)
                        .setCpOptions(cpOptions)
                        .setAdPriority(remoteConfig.getAdPriority())
                        .setEnabled(remoteConfig.isAdEnabled("it_after_cooling_live"))
                        .setAdPlacementName(Screens.ScreenType.COOLING.getLabel())
                        .setListener(new MatrixInterstitialAdListener() {
                            @Override
                            public void onAdLoaded(GenericAd ad) {
                                handleLoaded((GenericInterstitialAd) ad);
                            }

                            public void handleLoaded(GenericInterstitialAd ad) {

                            }

                            @Override
                            public void onAdFailedToLoad(GenericAd ad, Channel channel, String adCode, int error) {
                                handleFailed((GenericInterstitialAd) ad, channel, adCode, error);
                            }

                            public void handleFailed(GenericInterstitialAd ad, Channel channel, String adCode, int error) {

                            }

                            @Override
                            public void onAdImpression(GenericInterstitialAd ad) {

                            }

                            @Override
                            public void onAdClicked(GenericInterstitialAd ad) {
                                // Only clicks and dismissals are passed on to AdManager's
                                // animation listener; load and failure events stop in the empty
                                // handlers.
                                listener.onAdClicked();

                            }

                            @Override
                            public void onAdDismissed(GenericInterstitialAd ad) {
                                listener.onAdClosed();
                                // After a shown ad is dismissed it is reloaded, so a later showAd
                                // can use a fresh ad without another loadAd call.
                                if (interstitial != null && interstitial.isAdShowed()) interstitial.reload();


                            }
                        })
                        .build();

                interstitial.load();

            }

            @Override
            public void showAd() {
                // Shows the ad only when a loaded one exists; otherwise the call does nothing.
                if (interstitial != null && interstitial.isAdLoaded()) interstitial.show();

            }

            @Override
            public boolean isAdLoaded() {
                return interstitial != null && interstitial.isAdLoaded();
            }
        }).setNextAction(new AdManager.NextAction() {
            @Override
            public void onNext(Activity activity, boolean isCooling) {
                // Posts ToggleModel(true) on the default EventBus before leaving the screen. Then
                // it opens ResultActivity with the extra activity set to 1 after cooling and 0
                // otherwise, and finishes the caller so it leaves the back stack.
                EventBus.getDefault().post(new ToggleModel(true));
                if (isCooling) {
                    activity.startActivity(new Intent(activity, ResultActivity.class).putExtra("activity", 1));
                    activity.finish();
                } else {
                    activity.startActivity(new Intent(activity, ResultActivity.class).putExtra("activity", 0));
                    activity.finish();
                }

            }
        });
    }

    /**
     * Configures the game booster to treat MainActivity as its home screen and to fill its ad
     * containers through loadGameBoosterAd whenever it asks for an ad.
     */
    private void initGameBooster() {
        GameBoostManager.getInstance(this);
        GameBoostManager.getInstance(this).setAccessPolicy(true);
        GameBoostManager.getInstance(this).setHomeClass(MainActivity.class);
        GameBoostManager.getInstance(this).setAdCallback(new AdContainerCallback() {
            @Override
            public void attachAdTo(ViewGroup viewGroup) {
                loadGameBoosterAd(viewGroup);
            }
        });

    }

    private void initMessageCenter() {
        // Sets MainActivity as the target screen and subscribes to the phone_cooler topic. It then
        // supplies image loading through Picasso, event tracking through AnalyticsTracker, and ad
        // rendering through loadMessageCenterAd.
        MessageCenter.getInstance(this)
                .setActivityClass(MainActivity.class)
                .subscribeTopics("phone_cooler")
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void loadImage(ImageView imageView, String s) {
                        // Picasso shows the launcher icon while the image loads and also if the
                        // load fails.
                        Picasso.get()
                                .load(s)
                                .placeholder(R.mipmap.ic_launcher)
                                .error(R.mipmap.ic_launcher)
                                .into(imageView);
                    }

                    @Override
                    public void clearImage(ImageView imageView, String s) {
                        // Loads the URL again, showing the banner placeholder while loading and on
                        // error.
                        Picasso.get()
                                .load(s)
                                .placeholder(R.drawable.ad_ic_placeholder_banner)
                                .error(R.drawable.ad_ic_placeholder_banner)
                                .into(imageView);

                    }
                })
                .setTracker(new EventTracker() {
                    @Override
                    public void logEvent(String s) {
                        AnalyticsTracker.getInstance().logEvent(s);
                        // Only logEvent also posts a MessageCenterEvent, which shows the message
                        // badge; the other tracker methods just log.
                        EventBus.getDefault().post(new MessageCenterEvent());
                    }

                    @Override
                    public void logOnce(String s) {
                        // This method and the three below all forward to the same logEvent call,
                        // so every event passed to them is logged and none is filtered in this
                        // class.
                        AnalyticsTracker.getInstance().logEvent(s);
                    }

                    @Override
                    public void logNotification(String s) {
                        AnalyticsTracker.getInstance().logEvent(s);
                    }

                    @Override
                    public void logAction(String s) {
                        AnalyticsTracker.getInstance().logEvent(s);
                    }

                    @Override
                    public void logScreen(String s) {
                        AnalyticsTracker.getInstance().logEvent(s);
                    }
                })
                .setAdRenderer(new AdRenderer() {
                    @Override
                    public void render(ViewGroup viewGroup) {
                        loadMessageCenterAd(viewGroup);

                    }
                });

    }

    /**
     * Builds per-network native options for the game-booster placement, puts a fresh ad view into
     * the container, and loads a MatrixNativeAd into that view. The container is made visible when
     * an ad loads; it is hidden only for the two listed error codes, so other failures leave its
     * visibility as it was. Without a network the method returns before touching the container, so
     * its old contents stay.
     */
    private void loadGameBoosterAd(final ViewGroup adContainer) {
        if (!CpUtils.isNetworkAvailable(this)) return;

        try {
            final MatrixNativeAdView adView = new MatrixNativeAdView(this);

            AdMobNativeOptions admobOptions = ((AdMobNativeOptions.Builder) new AdMobNativeOptions.Builder()
                    .setEnabled(remoteConfig.isAdMobEnabled("nt_shortcut_game_booster_live"))
                    .setAdUnitId(remoteConfig.getAdMobUnitId("nt_shortcut_game_booster")))
                    .setDeviceList(TestDeviceIds.getTestDeviceIds())
                    .build();

            DfpNativeOptions dfpOptions = ((DfpNativeOptions.Builder) new DfpNativeOptions.Builder()
                    .setAdUnitId(remoteConfig.getDfpUnitId("nt_shortcut_game_booster"))
                    .setEnabled(remoteConfig.isDfpEnabled("nt_shortcut_game_booster_live")))
                    .setDeviceList(TestDeviceIds.getTestDeviceIds())
                    .build();


            FANNativeOptions fanOptions = new FANNativeOptions.Builder()
                    .setAdUnitId(remoteConfig.getFanUnitId("nt_shortcut_game_booster"))
                    .setEnabled(remoteConfig.isFanEnabled("nt_shortcut_game_booster_live"))
                    .build();

            CpNativeOptions cpOptions = new CpNativeOptions.Builder()
                    .setAdUnitId(Screens.ScreenType.GAME_BOOSTER.getLabel())
                    .setEnabled(remoteConfig.isCpEnabled("nt_shortcut_game_booster_live"))
                    .build();


            // Old contents are removed before the new view is added, so repeated calls leave
            // exactly one ad view in the container.
            adContainer.removeAllViews();
            adContainer.addView(adView);

            MatrixNativeAd nativeAd = new MatrixNativeAd.Builder(this)
                    .setEnabled(remoteConfig.isAdEnabled("nt_shortcut_game_booster_live"))
                    .setAdMobOptions(admobOptions)
                    .setDfpOptions(dfpOptions)
                    .setFANOptions(fanOptions)
                    .setCpOptions(cpOptions)
                    .setAdPriority(remoteConfig.getAdPriority())
                    .setAdPlacementName(Screens.ScreenType.GAME_BOOSTER.getLabel())
                    .setAdView(adView, new NativeAdImageLoader())
                    .setTemplateStyle(TemplateStyle.INFEED_3_NEW)
                    .setListener(new MatrixNativeAdAbsListener() {
                        @Override
                        public void onAdLoaded(GenericNativeAd ad) {
                            super.onAdLoaded(ad);
                            adContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String error, int errCode) {
                            super.onAdFailedToLoad(ad, channel, error, errCode);
                            // Only these two error codes hide the container; any other code leaves
                            // it as it was.
                            if (errCode == 20181214 || errCode == 20181215) {
                                adContainer.setVisibility(View.GONE);
                            }

                        }
                    })
                    .build();

            nativeAd.load();

        } catch (Exception e) {
            // An exception while building the options or the view is printed and dropped. If it
            // happens after addView, the empty ad view stays in the container.
            e.printStackTrace();
        }

    }


    /**
     * Follows the same flow as loadGameBoosterAd for the message-center placement, using the
     * BANNER_2 template and a view created from the container's context. Here the AdMob options
     * carry no test device list, while the DFP options do.
     */
    private void loadMessageCenterAd(final ViewGroup adContainer) {
        if (!CpUtils.isNetworkAvailable(this)) return;

        try {
            // The view takes the container's context instead of the application context used in
            // loadGameBoosterAd.
            final MatrixNativeAdView adView = new MatrixNativeAdView(adContainer.getContext());

            // No cast is needed here because setDeviceList is not called on this builder.
            AdMobNativeOptions admobOptions = new AdMobNativeOptions.Builder()
                    .setEnabled(remoteConfig.isAdMobEnabled("nt_message_center_live"))
                    .setAdUnitId(remoteConfig.getAdMobUnitId("nt_message_center"))
                    .build();

            DfpNativeOptions dfpOptions = ((DfpNativeOptions.Builder) new DfpNativeOptions.Builder()
                    .setAdUnitId(remoteConfig.getDfpUnitId("nt_message_center"))
                    .setEnabled(remoteConfig.isDfpEnabled("nt_message_center_live")))
                    .setDeviceList(TestDeviceIds.getTestDeviceIds())
                    .build();

            FANNativeOptions fanOptions = new FANNativeOptions.Builder()
                    .setAdUnitId(remoteConfig.getFanUnitId("nt_message_center"))
                    .setEnabled(remoteConfig.isFanEnabled("nt_message_center_live"))
                    .build();

            CpNativeOptions cpOptions = new CpNativeOptions.Builder()
                    .setAdUnitId(Screens.ScreenType.MESSAGE_CENTER.getLabel())
                    .setEnabled(remoteConfig.isCpEnabled("nt_message_center_live"))
                    .build();

            adContainer.removeAllViews();
            adContainer.addView(adView);

            // Visibility follows the same rule as in loadGameBoosterAd: shown on load, hidden only
            // for the two listed error codes.
            MatrixNativeAd nativeAd = new MatrixNativeAd.Builder(this)
                    .setAdMobOptions(admobOptions)
                    .setDfpOptions(dfpOptions)
                    .setFANOptions(fanOptions)
                    .setCpOptions(cpOptions)
                    .setAdPriority(remoteConfig.getAdPriority())
                    .setEnabled(remoteConfig.isAdEnabled("nt_message_center_live"))
                    .setAdPlacementName(Screens.ScreenType.MESSAGE_CENTER.getLabel())
                    .setAdView(adView, new NativeAdImageLoader())
                    .setTemplateStyle(TemplateStyle.BANNER_2)
                    .setListener(new MatrixNativeAdAbsListener() {
                        @Override
                        public void onAdLoaded(GenericNativeAd ad) {
                            super.onAdLoaded(ad);
                            adContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String error, int errCode) {
                            super.onAdFailedToLoad(ad, channel, error, errCode);
                            if (errCode == 20181215 || errCode == 20181214) {
                                adContainer.setVisibility(View.GONE);
                            }

                        }
                    })
                    .build();

            nativeAd.load();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initAlviTia() {
        // Gives AlviTia a Picasso image loader that shows the icon placeholder while loading and
        // on error. It then initializes CalreVel with the AdMob app id taken from string
        // resources.
        AlviTia
                .getInstance()
                .setImageLoader(new app.alvitia.ImageLoader() {
                    @Override
                    public void loadImage(String s, int i, ImageView imageView) {
                        Picasso.get()
                                .load(s)
                                .error(R.drawable.ad_ic_placeholder_icon)
                                .placeholder(R.drawable.ad_ic_placeholder_icon)
                                .into(imageView);
                    }
                });
        // Initialize ads sdk
        CalreVelOptions options = new CalreVelOptions.Builder()
                .withAdMob(getString(R.string.admob_app_id))
                .build();

        // CalreVel is initialized last. The earlier steps in this class only build options and
        // register callbacks, and no ad load is called directly from onCreate.
        CalreVel.initialize(this, options);
    }

}
