/*
 * Shows an ad over a splash screen and then moves on to the next activity. bindViews must hand
 * over the splash container and view stub before start2 runs. start2 loads either an interstitial
 * or, for other templates, a native ad and a cross-promotion ad in parallel, and the load
 * listeners only raise the shared adLoaded flag. showAd later picks whichever ad is actually
 * loaded, reveals its layout and starts the close behaviour from the config, or goes straight to
 * navigateToNext when nothing is ready. pause, resume and the click flag decide when coming back
 * from an ad moves on, and destroy releases the timer and ads.
 */
package net.valvinex.support.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrevel.CalreVelLogger;
import com.calrevel.interstitial.GenericInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAd;
import com.calrevel.interstitial.MatrixInterstitialAdAbsListener;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdAbsListener;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.MatrixNativeAdViewListener;
import com.calrevel.nativead.template.GenericTemplateStyle;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.lang.reflect.Field;
import java.util.Map;

import app.alvitia.AdError2;
import app.alvitia.AlviTia;
import app.alvitia.model.CampaignAd;
import app.alvitia.model.StoreListing;
import app.alvitia.util.ResourceUtil;
import net.valvinex.support.ui.views.ShimmerAnimator;
import net.valvinex.support.ui.views.ShimmerTextView;

class SplashAdController {

    /**
     * Called by startCountdown's timer when it finishes, after the countdown views are hidden and
     * countingDown is cleared.
     */
    interface CountdownListener {
        void onCountdownFinished();
    }

    private final String tag = "SplashAd";

    /**
     * Used for resources and, in navigateToNext, as the Activity to start from and finish; a
     * context that is not an Activity makes navigation do nothing.
     */
    private Context context;
    /**
     * Set by any of the three load listeners, so it only says that some ad arrived; showAd checks
     * each ad itself. skip clears it, so a second skip does nothing.
     */
    private boolean adLoaded = false;
    /**
     * Starts true and follows pause and resume; while false, the auto-close countdown does not
     * navigate and the interstitial is not shown.
     */
    private boolean resumed = true;
    /**
     * Raised by every ad click listener; resume clears it and moves on, and the auto-close
     * countdown does not navigate while it is set.
     */
    private boolean adClicked = false;
    /**
     * Set once a native or cross-promotion layout has been revealed; feeds isAdShown and decides
     * whether showAd applies the CTA shimmer to the cross-promotion view.
     */
    private boolean adDisplayed = false;
    private boolean countingDown = false;
    private CountDownTimer countDownTimer;
    private SplashAdConfig config;

    private MatrixInterstitialAd interstitialAd;

    private MatrixNativeAd nativeAd;
    private MatrixNativeAdView nativeAdView;
    private app.alvitia.nativead.NativeAd2 cpNativeAd;
    private MatrixNativeAdView cpAdView;

    /**
     * Each show method sets its own flag first and returns if the other flag is already set, so
     * only the first of the two ads takes the screen; the native onAdLoaded also reads
     * cpShowStarted.
     */
    private boolean nativeShowStarted;
    private boolean cpShowStarted;

    /**
     * Layout inflated from viewStub in loadNativeAd that holds both ad views and the countdown
     * controls; it stays null for interstitial templates.
     */
    private View inflatedView;
    private View skipButton;
    private View closeButton;
    private ProgressBar closeProgress;
    private TextView countdownText;
    private ViewStub viewStub;
    private View splashContainer;

    SplashAdController(Context context, SplashAdConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Swaps the skip button for a progress bar and a seconds counter, then runs a timer one second
     * longer than duration that ticks every 100 ms. Example: duration 5 gives a 6000 ms timer
     * against a bar whose max is 5000, so the bar fills after 50 ticks and stays full for the last
     * second.
     */
    private void startCountdown(int duration, CountdownListener listener) {
        countingDown = true;
        setViewVisible(skipButton, View.GONE);
        setViewVisible(closeProgress, View.VISIBLE);
        setViewVisible(countdownText, View.VISIBLE);
        setViewVisible(closeButton, View.GONE);
        if (closeProgress != null) {
            // Secondary progress is pinned at the maximum while primary progress grows from zero.
            closeProgress.setMax(duration * 1000);
            closeProgress.setSecondaryProgress(duration * 1000);
        }

        countDownTimer = new CountDownTimer((duration + 1) * 1000, 100) {

            int tick = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                if (countdownText != null) {
                    // Integer division shows whole seconds left, e.g. 4350 ms remaining displays
                    // 4.
                    long value = millisUntilFinished / 1000;
                    countdownText.setText(String.valueOf(value));
                }
                // Progress counts callbacks, adding 100 per tick, rather than reading the elapsed
                // time.
                tick += 100;
                if (closeProgress != null) {
                    closeProgress.setProgress(tick);
                }
            }

            @Override
            public void onFinish() {
                setViewVisible(closeProgress, View.INVISIBLE);
                setViewVisible(countdownText, View.GONE);
                countingDown = false;
                // The flag is cleared before the listener runs, so isCountingDown already reports
                // false inside it.
                listener.onCountdownFinished();
            }
        }.start();
    }

    private void setViewVisible(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    /**
     * Runs only for repeat count 4 with auto start: it starts a 1500 ms shimmer on the CTA text
     * when that is a ShimmerTextView, and a coloured shimmer on its wrapper when that is a
     * ShimmerLayout. cpAd selects the cross-promotion view instead of the native one.
     */
    private void applyCtaShimmer(boolean cpAd) {
        if (config.getRepeatCount() == 4 && config.isAutoStart()) {
            View ctaLayout = (cpAd? cpAdView : nativeAdView).findViewById(R.id.native_ad_cta_layout);
            View ctaButton = (cpAd? cpAdView : nativeAdView).findViewById(R.id.native_ad_cta_btn);
            if (ctaButton instanceof ShimmerTextView) {
                ShimmerAnimator animator = new ShimmerAnimator();
                animator.setDuration(1500);
                animator.start((ShimmerTextView) ctaButton);
            }
            if (ctaLayout instanceof ShimmerLayout) {
                ShimmerLayout shimmerLayout = ((ShimmerLayout) ctaLayout);
                shimmerLayout.setShimmerColor(ContextCompat.getColor(context, R.color.obs_ad_cta_shimmer));
                shimmerLayout.startShimmerAnimation();
            }
        }
    }

    /**
     * Scans every declared field of the builder class and reports whether one already holds a
     * SplashNativeTemplateStyle, so loadNativeAd attaches a style only once per builder. Any
     * reflection failure counts as no style, which leads to a new style being set.
     */
    private boolean hasCustomStyle(MatrixNativeAd.Builder builder) {
        try {
            Class<?> clazz = Class.forName("com.calrevel.nativead.MatrixNativeAd$Builder");
            Field[] fields = clazz.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                Object instance = f.get(builder);
                if (instance instanceof SplashNativeTemplateStyle) {
                    return true;
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    /**
     * Builds the interstitial from the config's builder under the placement name "splash". Its
     * listener only records clicks and loads, and showing waits for showAd. With no builder
     * nothing loads, and showAd then navigates on.
     */
    private void loadInterstitial() {
        MatrixInterstitialAd.Builder interBuilder = config.getInterstitialBuilder();
        if (interBuilder == null) return;
        interstitialAd = ((MatrixInterstitialAd.Builder) interBuilder
                .setAdPlacementName("splash"))
                .setListener(new MatrixInterstitialAdAbsListener() {
                    @Override
                    public void onAdClicked(GenericInterstitialAd ad) {
                        adClicked = true;
                    }

                    @Override
                    public void onAdLoaded(GenericInterstitialAd ad) {
                        adLoaded = true;
                    }
                }).build();
        interstitialAd.load();
    }

    /**
     * Inflates the splash ad layout, wires the skip and close buttons, makes sure the builder
     * carries a splash template style, and starts loading the native ad into the inflated ad view.
     * It does nothing without a native builder or without the views from bindViews.
     */
    private void loadNativeAd() {
        MatrixNativeAd.Builder nativeBuilder = config.getNativeBuilder();
        if (nativeBuilder == null) return;

        if (splashContainer == null || viewStub == null) return;

        // Out-of-range repeat counts fall back to 1, so 0 and 7 both pick
        // obs_view_splash_ad_style_1.
        int repeatCount = config.getRepeatCount();
        if (repeatCount < 1 || repeatCount > 4) {
            repeatCount = 1;
        }

        String viewLayout = "obs_view_splash_ad_style_" + repeatCount;
        viewStub.setLayoutResource(ResourceHelper.getLayoutRes(context, viewLayout));
        // ViewStub.inflate replaces the stub in its parent, so inflating the same stub again
        // throws; this method relies on running once per bound stub.
        inflatedView = viewStub.inflate();
        // Kept hidden until showNativeAd or showAlviTiaAd reveals it.
        setViewVisible(inflatedView, View.GONE);

        // If inflation gave no view, the ad is never built and nativeAd stays null.
        if (inflatedView == null) return;

        ImageView ivIcon = inflatedView.findViewById(ResourceHelper.getIdRes(context, "obs_iv_app_icon"));
        TextView tvTitle = inflatedView.findViewById(ResourceHelper.getIdRes(context, "obs_tv_app_name"));
        nativeAdView = inflatedView.findViewById(ResourceHelper.getIdRes(context, "obs_view_ad"));
        skipButton = inflatedView.findViewById(ResourceHelper.getIdRes(context, "obs_btn_skip_ad"));
        closeButton = inflatedView.findViewById(ResourceHelper.getIdRes(context, "obs_iv_close"));
        closeProgress = inflatedView.findViewById(ResourceHelper.getIdRes(context, "obs_pb_close"));
        countdownText = inflatedView.findViewById(ResourceHelper.getIdRes(context, "obs_tv_countdown"));

        if (ivIcon != null)
            ivIcon.setImageResource(config.getTimeout());
        if (tvTitle != null)
            tvTitle.setText(config.getTitle());

        // The cross-promotion view lives in this same layout, so showAlviTiaAd can only display
        // its ad when this method got this far.
        cpAdView = inflatedView.findViewById(ResourceHelper.getIdRes(context, "native_ad_layout_cp"));

        // Skip and close share one handler: log the skip event and leave for the next screen.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config != null) {
                    config.getCallback().logEvent("obs_ad_skip");
                }
                navigateToNext();
            }
        };

        if (skipButton != null) {
            skipButton.setOnClickListener(listener);
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }

        if (!hasCustomStyle(nativeBuilder)) {
            final int layoutStyle = repeatCount;
            // Layouts 1 and 4 share one template and 2 and 3 share the other; layoutStyle is the
            // clamped count.
            nativeBuilder.setCustomStyle(new SplashNativeTemplateStyle(context) {
                @Override
                public int getLayout() {
                    String layoutName = (layoutStyle == 4 || layoutStyle == 1)?
                            "obs_view_custom_native_ad_style_1_4" :
                            "obs_view_custom_native_ad_style_2_3";
                    return ResourceHelper.getLayoutRes(context, layoutName);
                }
            });
        }

        // The native ad renders into nativeAdView, with images loaded through the config's image
        // loader.
        nativeAd = ((MatrixNativeAd.Builder) nativeBuilder.setAdView(nativeAdView, config.getImageLoader())
                .setAdPlacementName("splash"))
                .setListener(new MatrixNativeAdAbsListener() {
                    @Override
                    public void onAdClicked(GenericNativeAd ad) {
                        adClicked = true;
                        if (config != null) {
                            config.getCallback().logEvent("obs_ad_click");
                        }
                    }

                    @Override
                    public void onAdLoaded(GenericNativeAd nativeAd) {
                        adLoaded = true;
                        // If the cross-promotion ad has already taken the screen, a native ad that
                        // loads late is hidden so it cannot appear beside it.
                        if (cpShowStarted && nativeAdView != null) {
                            nativeAdView.setVisibility(View.GONE);
                        }
                    }
                }).build();
        nativeAd.load();
    }

    /**
     * Requests the cross-promotion native ad in parallel with the native ad. Its load listener
     * raises adLoaded and logs success, errors are only logged, and clicks set adClicked as the
     * native listener does.
     */
    private void loadAlviTia() {
        try {
            // Fails when the Cross Promotion SDK is not bundled with the app
            Class.forName("app.alvitia.nativead.NativeAd2");
            Class.forName("app.alvitia.nativead.NativeAdListener2");
            cpNativeAd = new app.alvitia.nativead.NativeAd2(context, "splash").setListener(new app.alvitia.nativead.NativeAdListener2() {
                @Override
                public void onAdLoaded(app.alvitia.nativead.NativeAd2 ad) {
                    adLoaded = true;
                    CalreVelLogger.getInstance(context).log("cp_nt_splash_success");
                }

                @Override
                public void onError(app.alvitia.nativead.NativeAd2 ad, AdError2 error) {
                    CalreVelLogger.getInstance(context).log("cp_nt_splash_error", error.getMessage());
                    Log.e(tag, "onError: " + error.getCode() + ", " + error.getMessage());
                }

                @Override
                public void onAdClicked(app.alvitia.nativead.NativeAd2 ad) {
                    CalreVelLogger.getInstance(context).log("cp_nt_splash_click");
                    if (config != null) {
                        config.getCallback().logEvent("obs_ad_click");
                    }
                    adClicked = true;
                }
            });
            // An Exception thrown while building or requesting the ad lands in the same catch and
            // is logged as a missing SDK.
            cpNativeAd.requestAd();
        } catch (Exception e) {
            Log.e(tag, "The app doesn't integrate Cross Promotion SDK");
        }
    }

    /**
     * Called once an ad layout is visible; the config's load mode decides how the user leaves.
     * auto_close counts down delaySeconds, then navigates unless the ad was clicked or the
     * activity is paused. show_close counts down, then reveals the close button. manual shows the
     * skip button at once, and any other mode leaves the views as inflated.
     */
    private void setupCloseBehavior() {
        final int duration = config.getDelaySeconds();
        // A zero delay switches the config to manual before the mode is read below.
        if (duration == 0) {
            config.withLoadMode("manual");
        }

        final String loadMode = config.getLoadMode();

        switch (loadMode) {
            case "auto_close":
                startCountdown(duration, new CountdownListener() {
                    @Override
                    public void onCountdownFinished() {
                        // After a click, resume handles navigation when the user comes back; while
                        // paused, nothing navigates from here.
                        if (!adClicked && resumed) {
                            navigateToNext();
                        }
                    }
                });
                break;
            case "show_close":
                startCountdown(duration, new CountdownListener() {
                    @Override
                    public void onCountdownFinished() {
                        setViewVisible(closeButton, View.VISIBLE);
                    }
                });
                break;
            case "manual":
                setViewVisible(skipButton, View.VISIBLE);
                setViewVisible(closeProgress, View.INVISIBLE);
                setViewVisible(countdownText, View.GONE);
                setViewVisible(closeButton, View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Reveals the inflated layout with the native ad and hides the cross-promotion view and the
     * splash container, unless the cross-promotion ad already took the screen.
     */
    private void showNativeAd() {
        nativeShowStarted = true;
        if (cpShowStarted) {
            return;
        }
        setViewVisible(cpAdView, View.GONE);
        setViewVisible(inflatedView, View.VISIBLE);
        setViewVisible(splashContainer, View.GONE);
        setupCloseBehavior();
        adDisplayed = true;
    }

    /**
     * Fills the cross-promotion view from the loaded campaign and reveals it in place of the
     * native ad. A missing view, ad or campaign logs an error and navigates on, as does any
     * Exception while filling the view. Title, body and call to action come only from the
     * "default" store listing; icon and banner are set only when non-blank, so a value of "  " is
     * skipped.
     */
    @SuppressWarnings("ConstantConditions")
    private void showAlviTiaAd() {
        try {
            cpShowStarted = true;
            if (nativeShowStarted) {
                return;
            }
            if (cpAdView == null || cpNativeAd == null || cpNativeAd.getCampaign() == null) {
                CalreVelLogger
                        .getInstance(context)
                        .log("nt_splash_error", "layoutCpAd: " + cpAdView + ", cpNativeAd: " + cpNativeAd);
                navigateToNext();
                return;
            }

            // Hides the native ad view so nothing of the native ad shows beside the campaign.
            setViewVisible(nativeAdView, View.GONE);

            CampaignAd ad = cpNativeAd.getCampaign();
            setViewVisible(cpAdView, View.VISIBLE);
            // Gives the cross-promotion view the same template as the native ad; see
            // applyTemplateStyle.
            applyTemplateStyle();
            cpAdView.stopShimmer();

            Map<String, StoreListing> sls = ad.getStoreListing();
            if (sls != null) {
                StoreListing sl = sls.get("default");
                if (sl != null) {
                    cpAdView.setAdTitle(sl.getTitle());
                    cpAdView.setAdBody(sl.getDescription());
                    cpAdView.setAdCallToAction(sl.getCallToAction());
                }
            }

            String icon = ad.getIcon();
            String banner = ad.getBanner();
            if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(icon.trim())) {
                cpAdView.setAdIcon(icon);
            }
            if (!TextUtils.isEmpty(banner) && !TextUtils.isEmpty(banner.trim())) {
                cpAdView.setAdMediaView(ad.getBanner());
            }

            // Registers the views the template now holds, so clicks on them reach the listener set
            // in loadAlviTia.
            cpNativeAd.registerViews(cpAdView.getAdTitle(), cpAdView.getAdBody(),
                    cpAdView.getAdCallToAction(), cpAdView.getAdIcon(), cpAdView.getAdMediaView());

            setViewVisible(inflatedView, View.VISIBLE);
            setViewVisible(splashContainer, View.GONE);
            setupCloseBehavior();
            adDisplayed = true;
        } catch (Exception e) {
            e.printStackTrace();
            CalreVelLogger.getInstance(context).log("nt_splash_error", "Error occured while showing CP");
            navigateToNext();
        }
    }

    /**
     * Copies the native ad's template style and view listener onto the cross-promotion view. The
     * first loop takes the field typed as the listener and the second takes the first field
     * holding a SplashNativeTemplateStyle; if no field holds one, nothing is applied. A null
     * nativeAd makes Field.get throw NullPointerException, which reaches the fallback below.
     */
    private void applyTemplateStyle() {
        try {
            // Read the private fields of the loaded MatrixNativeAd via reflection
            Class<?> clazz = Class.forName("com.calrevel.nativead.MatrixNativeAd");
            Field[] fields = clazz.getDeclaredFields();
            MatrixNativeAdViewListener viewListener = null;
            // Find MatrixNativeAdViewListener field instance
            for (Field f : fields) {
                if (f.getType() == MatrixNativeAdViewListener.class) {
                    f.setAccessible(true);
                    viewListener = (MatrixNativeAdViewListener) f.get(nativeAd);
                    break;
                }
            }
            // Find custom style
            for (Field f : fields) {
                f.setAccessible(true);
                Object instance = f.get(nativeAd);
                if (instance instanceof SplashNativeTemplateStyle) {
                    cpAdView.setTemplateStyle((GenericTemplateStyle) instance, viewListener);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cpAdView == null) {
                return;
            }
            // Fallback style built from the config's repeat count, with a listener that loads
            // images through the AlviTia image loader and its placeholders. Without a config the
            // count is 4, which gives the style_1_4 layout.
            cpAdView.setTemplateStyle(new SplashNativeTemplateStyle(context) {
                @Override
                public int getLayout() {
                    int layout = 4;
                    if (config != null)
                        layout = config.getRepeatCount();
                    String layoutName = (layout == 4 || layout == 1)?
                            "obs_view_custom_native_ad_style_1_4" :
                            "obs_view_custom_native_ad_style_2_3";
                    return ResourceHelper.getLayoutRes(context, layoutName);
                }
            }, new MatrixNativeAdViewListener() {

                // Placeholder ids are resolved once, when the listener is created.
                private int placeholderIconRes = ResourceUtil.getPlaceholderIconRes(context);
                private int placeholderBannerRes = ResourceUtil.getPlaceholderBannerRes(context);

                @Override
                public void loadIcon(String url, ImageView imageView) {
                    AlviTia.getInstance()
                            .getImageLoader()
                            .loadImage(url, placeholderIconRes, imageView);
                }

                @Override
                public void loadBanner(String url, ImageView imageView) {
                    AlviTia.getInstance()
                            .getImageLoader()
                            .loadImage(url, placeholderBannerRes, imageView);
                }

                // Left empty, so no ad choice image is loaded.
                @Override
                public void loadAdChoice(String url, ImageView imageView) {
                }
            });
        }
    }

    /**
     * Starts the next screen and finishes the splash activity. It does nothing without an Activity
     * context or a config. It uses the configured intent if there is one, otherwise builds one for
     * the configured activity class, and throws NullPointerException when neither is set.
     */
    private void navigateToNext() {
        if (context == null || !(context instanceof Activity) || config == null) return;
        Intent intent = config.getIntent();
        if (intent == null) {
            Class<?> activityClass = config.getActivityClass();
            if (activityClass == null) {
                throw new NullPointerException("Please call method SplashAdConfig.setNextActivity/SplashAdConfig.setNextIntent");
            }
            intent = new Intent(context, activityClass);
        }
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Starts loading ads when the config exists and is enabled. A template name of exactly "it"
     * loads the interstitial, and any other name loads both native sources. bindViews must come
     * first or the native ad is skipped.
     */
    void start2() {
        final SplashAdConfig config = this.config;
        if (config == null) {
            return;
        }
        if (!config.isEnabled()) {
            return;
        }
        if (TextUtils.equals(config.getTemplateName(), "it")) {
            loadInterstitial();
        } else {
            loadNativeAd();
            loadAlviTia();
        }
    }

    /**
     * Stores the splash container that is hidden when an ad appears, and the stub that
     * loadNativeAd inflates; both are needed before start2.
     */
    void bindViews(View layoutSplash, ViewStub viewStub) {
        this.splashContainer = layoutSplash;
        this.viewStub = viewStub;
    }

    /**
     * Decides what to display once loading has had its chance, and navigates at once when there is
     * no network or no load was reported. For "nt" and unknown names, the native ad wins over the
     * cross-promotion ad, and the CTA shimmer follows only if the cross-promotion layout really
     * appeared. For "it", the interstitial shows only while resumed. Every other path ends in
     * navigateToNext.
     */
    void showAd() {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!networkAvailable || !adLoaded) {
            CalreVelLogger
                    .getInstance(context)
                    .log("nt_splash_error",
                            "networkAvailable: " + networkAvailable + ", isAdLoaded: " + adLoaded);
            navigateToNext();
            return;
        }
        // Lower-cased here, so "NT" or "IT" match as well.
        String templateName = config.getTemplateName().toLowerCase();
        switch (templateName) {
            case "nt":
            default:
                if (nativeAd != null && nativeAd.isAdLoaded()) {
                    showNativeAd();
                    applyCtaShimmer(false);
                    return;
                } else if (cpNativeAd != null && cpNativeAd.isLoaded()) {
                    showAlviTiaAd();
                    if (adDisplayed) {
                        applyCtaShimmer(true);
                    }
                    return;
                }
                break;
            case "it":
                if (interstitialAd != null && interstitialAd.isAdLoaded() && resumed) {
                    interstitialAd.show();
                    return;
                }
                break;
        }
        navigateToNext();
    }

    /**
     * True once the interstitial reports it was shown, or once a native or cross-promotion layout
     * was revealed.
     */
    boolean isAdShown() {
        return (interstitialAd != null && interstitialAd.isAdShowed()) || adDisplayed;
    }

    void pause() {
        resumed = false;
    }

    /**
     * Coming back after an ad click, or after the interstitial was shown, moves on to the next
     * screen; the click flag is cleared first so a later resume does not repeat it.
     */
    void resume() {
        resumed = true;
        if (adClicked) {
            adClicked = false;
            navigateToNext();
        } else if (interstitialAd != null && interstitialAd.isAdShowed()) {
            navigateToNext();
        }
    }

    /**
     * Cancelling the timer skips its onFinish, so no countdown navigation follows; the
     * interstitial and native ad are then destroyed.
     */
    void destroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * True from startCountdown until the timer's onFinish; cancelling in destroy leaves it
     * unchanged.
     */
    boolean isCountingDown() {
        return countingDown;
    }

    /**
     * Acts only while adLoaded is set: it logs the skip, clears the flag so repeated calls do
     * nothing, and navigates.
     */
    void skip() {
        if (adLoaded) {
            if (config != null) {
                config.getCallback().logEvent("obs_ad_skip");
            }
            adLoaded = false;
            navigateToNext();
        }
    }
}
