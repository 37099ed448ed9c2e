/*
 * Base activity that shows a splash layout, optional onboarding pages in a ViewPager, a policy
 * accept or skip button and an optional splash ad, then moves to the next screen. onCreate calls
 * initConfig, bindViews, initAd and setupPolicy in that order. Config and loader must exist before
 * the views are bound and the ad is started, and the policy state then decides which pages and
 * buttons appear. Both the accept click and the end of the splash animation go through
 * proceedIfReady, which shows the ad through SplashAdController when one was created and otherwise
 * opens the next screen. A main-thread Handler posts PageRotator every 3500 ms, and onDestroy
 * removes the pending post.
 */
package net.valvinex.support.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * This Activity combine 3 parts: SplashScreen - AdView - Onboarding
 * </pre>
 * If you don't want to use AdSplash screen, return null from createLoader()
 */

public abstract class SplashActivity extends AppCompatActivity implements SplashFragment.SplashAnimationListener {

    private View splashView;
    private ViewPager viewPager;
    private Handler handler;
    private PageRotator autoScroller;
    private OnboardingPagerAdapter pagerAdapter;
    private View acceptView;
    private LinearLayout indicatorLayout;
    private TextView policyText;
    private PolicyStore splashState;
    /**
     * Shared by the page-change listener and PageRotator, so a manual swipe continues the rotation
     * from the page the user chose.
     */
    private int currentPage;
    /**
     * Set only in setupOnboarding. PageRotator takes the remainder by this value, so it must be
     * positive before a rotation runs.
     */
    private int pageCount;
    private SplashConfig config;
    private SplashAdConfig loader;
    private SplashAdController adHandler;
    private ViewStub adStub;

    static { AppCompatDelegate.setCompatVectorFromResourcesEnabled(true); }

    /**
     * Return SplashConfig, must not be null
     */
    protected abstract SplashConfig getSplashConfig();

    /**
     * Return the splash ad config, or null to disable the ad
     **/
    protected abstract SplashAdConfig createLoader();

    /**
     * Set Policy Text for Clickable span (Such as ToS/PP)
     */
    protected abstract void setPolicyText(TextView textView);

    // Called when the layout has no onboarding ViewPager
    protected void onNoPages() {
    }

    /**
     * Hook called after onPrepare when accept is clicked; empty by default.
     */
    protected void onAfterInit() {
    }

    /**
     * The default records policy acceptance in PolicyStore. proceedIfReady, which runs next,
     * continues only when shouldShowOnboarding reads that flag as true.
     */
    protected void onPrepare() {
        splashState.acceptPolicy();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the ad countdown runs. Once the ad is shown, back skips the ad
        // instead of closing the activity.
        if (adHandler != null && adHandler.isCountingDown()) {
            return;
        }

        if (adHandler != null && adHandler.isAdShown()) {
            adHandler.skip();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initConfig sets the theme and content view, and the later steps look up
        // views in that layout.
        super.onCreate(savedInstanceState);

        initConfig();
        bindViews();
        initAd();
        setupPolicy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adHandler != null) adHandler.destroy();
        // Removes the pending PageRotator post so it does not run after the activity is destroyed.
        if (handler != null) handler.removeCallbacks(autoScroller);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adHandler != null) adHandler.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adHandler != null) adHandler.resume();
    }

    /**
     * Returns PolicyStore's acceptance flag. It is protected, so subclasses can change the gate
     * used by setupPolicy, buildPages, proceedIfReady and the accept label.
     */
    protected boolean shouldShowOnboarding() {
        return splashState.isPolicyAccepted();
    }

    /**
     * Acceptance is recorded first, then the subclass hook runs, then the activity tries to leave.
     */
    private void onAcceptClicked() {
        onPrepare();
        onAfterInit();
        proceedIfReady();
    }

    /**
     * Returns the application label, or an empty string if any lookup throws.
     */
    private String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appName = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * The label is obs_close_onboarding only when the policy is accepted and skip is enabled;
     * otherwise it is obs_accept. For styling, a value of 0 or less falls back to a named
     * resource, so textColor 0 uses obs_button_accept_text. Without an accept config, only the
     * label and click listener are set.
     */
    private void updateAcceptButton(boolean showSkip) {
        acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAcceptClicked();
            }
        });

        if (acceptView instanceof TextView) {
            ((TextView) acceptView).setText(ResourceHelper.getStringByName(this, shouldShowOnboarding() & showSkip ? "obs_close_onboarding" : "obs_accept"));
            TextConfig acceptConfig = config.getAcceptConfig();
            if (acceptConfig == null) return;
            ((TextView) acceptView).setAllCaps(acceptConfig.isAllCaps());
            int textColor = acceptConfig.getTextColor();
            ((TextView) acceptView).setTextColor(ContextCompat.getColor(this, textColor > 0 ? textColor : ResourceHelper.getColorRes(this, "obs_button_accept_text")));
            int textSize = acceptConfig.getTextSize();
            float size = getResources().getDimension(textSize > 0 ? textSize : ResourceHelper.getDimenRes(this, "obs_textsize_button_accept"));
            ((TextView) acceptView).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            int extraValue = acceptConfig.getExtraValue();
            acceptView.setBackground(ContextCompat.getDrawable(this, extraValue > 0 ? extraValue : ResourceHelper.getDrawableRes(this, "obs_selector_button_accept")));
        }
    }

    /**
     * createLoader runs before the null check, so it is called even when getSplashConfig returns
     * null. The theme is set before setContentView so that the layout inflates with it.
     */
    private void initConfig() {
        config = getSplashConfig();
        loader = createLoader();
        if (config == null) throw new NullPointerException("ObSplashConfig is null.");

        setTheme(ResourceHelper.getStyleRes(this, "ObSplashTheme"));
        setContentView(SplashStyle.getActivityStyle(this, config.getStyle()));

        splashState = new PolicyStore(this);
        if (loader != null) {
            // A next Intent takes priority over the next activity class, both for the loader and
            // in openNextScreen.
            if (config.getNextIntent() != null) {
                loader.setIntent(config.getNextIntent());
            } else {
                loader.setActivityClass(config.getNextActivity());
            }

            if (loader.getTimeout() <= 0) loader.withTimeout(config.getImageRes());
            // An empty ad title falls back to the application label.
            if (TextUtils.isEmpty(loader.getTitle())) loader.withTitle(getAppName(this));
        }
        handler = new Handler(Looper.getMainLooper());
        autoScroller = new PageRotator();
    }

    /**
     * Views are found by resource name. Any of them is null when the chosen layout lacks that id,
     * and later methods check for this where they depend on it.
     */
    private void bindViews() {
        splashView = findViewById(ResourceHelper.getIdRes(this, "obs_layout_splash"));
        viewPager = findViewById(ResourceHelper.getIdRes(this, "obs_vp_onboarding"));
        acceptView = findViewById(ResourceHelper.getIdRes(this, "obs_view_accept_policy"));
        policyText = findViewById(ResourceHelper.getIdRes(this, "obs_tv_policy"));
        indicatorLayout = findViewById(ResourceHelper.getIdRes(this, "obs_layout_indicator"));
        adStub = findViewById(ResourceHelper.getIdRes(this, "obs_layout_ad"));
    }

    /**
     * The ad starts only if a loader exists, is enabled and the layout has the ad stub. Otherwise
     * adHandler stays null and every null check on it skips the ad.
     */
    private void initAd() {
        if (loader != null && loader.isEnabled() && adStub != null) {
            loader.setCallback(config.getPolicyTextTarget());
            adHandler = new SplashAdController(this, loader);
            adHandler.bindViews(splashView, adStub);
            adHandler.start2();
        }
    }

    private void setupPolicy() {
        boolean showSkip = config.isSkipOnboarding();

        // With the policy accepted, the accept view is required but visible only when skip is
        // enabled, and the policy text is hidden. Without acceptance, the subclass fills the
        // policy text.
        if (shouldShowOnboarding()) {
            if (acceptView == null)
                throw new NullPointerException("Please use id obs_view_accept_policy for Accept Policy/Skip Onboarding View");
            if (policyText == null)
                throw new NullPointerException("Please use id obs_tv_policy for Policy TextView");

            acceptView.setVisibility(showSkip ? View.VISIBLE : View.GONE);
            updateAcceptButton(showSkip);
            policyText.setVisibility(View.GONE);

            // Style 2 without the accept view: let the pager take the full height
            if (config.getStyle() == 1 && !showSkip) {
                // Moves the pager guideline to the bottom so the pager fills the screen; throws if
                // the layout lacks obs_gl_viewpager.
                Guideline gl = findViewById(ResourceHelper.getIdRes(this, "obs_gl_viewpager"));
                gl.setGuidelinePercent(1f);
            }
        } else {
            updateAcceptButton(showSkip);
            setPolicyText(policyText);
        }
        setupOnboarding();
    }

    private void setupOnboarding() {

        // Without a pager, the onNoPages hook runs instead, no indicators are built, and pageCount
        // stays 0.
        if (viewPager == null) {
            onNoPages();
            return;
        }

        List<OnboardingItem> pages = buildPages();
        pageCount = pages.size();
        pagerAdapter = new OnboardingPagerAdapter(getSupportFragmentManager(), pages, config.getStyle(), config.getIndicatorStyle());
        viewPager.setAdapter(pagerAdapter);
        // count - 1 keeps every page alive. With a single page this is 0, and ViewPager raises it
        // to its minimum of 1.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);

        setupIndicators();
    }

    /**
     * When the splash page is shown, the config pages are replaced by an empty list if they are
     * null or the policy is already accepted. The splash page is then inserted at index 0. For
     * example, with skip off, the policy accepted and 3 config pages, the result is only the
     * splash page; with skip on, the config pages are used unchanged. The result is written back
     * into the config.
     */
    private List<OnboardingItem> buildPages() {
        List<OnboardingItem> pages = config.getPages();
        boolean showSplashPage = !config.isSkipOnboarding();

        if (pages == null || (shouldShowOnboarding() && showSplashPage)) pages = new ArrayList<>();

        if (showSplashPage) {
            pages.add(0, createSplashPage());
        }

        config.setPages(pages);

        return pages;
    }

    private OnboardingItem createSplashPage() {

        int imgRes = config.getImageRes();
        int appNameRes = config.getAppNameRes();
        // A resource id of 0 or less means the plain string field is used instead; a null name
        // falls back to the application label.
        String appName = appNameRes <= 0 ? config.getAppName() : getString(appNameRes);
        if (appName == null) appName = getAppName(this);
        int sloganRes = config.getSloganRes();
        String slogan = sloganRes <= 0 ? config.getSlogan() : getString(sloganRes);
        if (slogan == null) slogan = "";
        OnboardingItem page = new OnboardingItem(appName, slogan, imgRes, true);

        TextConfig appNameConfig = config.getAppNameConfig();
        TextConfig sloganConfig = config.getSloganConfig();

        // Default title and slogan styles come from named resources, centred and not all caps.
        if (appNameConfig == null)
            appNameConfig = new TextConfig(ResourceHelper.getColorRes(this, "obs_app_name"),
                    ResourceHelper.getDimenRes(this, "obs_splash_textsize_app_name"), false, android.view.Gravity.CENTER);
        if (sloganConfig == null)
            sloganConfig = new TextConfig(ResourceHelper.getColorRes(this, "obs_app_slogan"),
                    ResourceHelper.getDimenRes(this, "obs_splash_textsize_app_slogan"), false, android.view.Gravity.CENTER);
        page.withTitleConfig(appNameConfig).withDescConfig(sloganConfig);

        return page;
    }

    private void setupIndicators() {
        if (indicatorLayout == null) return;

        View indicator;
        LinearLayout.LayoutParams params;
        final int count = pagerAdapter.getCount();
        int currentItem = viewPager.getCurrentItem();

        // Fewer than two pages hides the indicator row. In that case no page-change listener is
        // added either.
        if (count < 2) {
            indicatorLayout.setVisibility(View.GONE);
            return;
        }

        int heightIndicator = getResources().getDimensionPixelOffset(ResourceHelper.getDimenRes(this, "obs_height_indicator"));
        int widthIndicator = getResources().getDimensionPixelOffset(ResourceHelper.getDimenRes(this, "obs_width_indicator"));

        for (int i = 0; i < count; i++) {
            indicator = new ImageView(this);
            ((ImageView) indicator).setImageResource(ResourceHelper.getDrawableRes(this, "obs_selector_indicator"));
            // Only the indicator for the pager's current item starts out selected.
            indicator.setSelected(i == currentItem);
            params = new LinearLayout.LayoutParams(widthIndicator, heightIndicator);
            // Margins are raw pixels, 10 on each side, not density-scaled.
            params.setMargins(10, 0, 10, 0);
            indicator.setLayoutParams(params);

            indicatorLayout.addView(indicator);
        }

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                handler.removeCallbacks(autoScroller);
                // Every page change restarts the 3500 ms countdown, so a manual swipe delays the
                // next automatic advance.
                handler.postDelayed(autoScroller, 3500);

                for (int i = 0; i < count; i++) {
                    indicatorLayout.getChildAt(i).setSelected(position == i);
                }
            }
        });
    }

    private void proceedIfReady() {
        // Leaves only once shouldShowOnboarding is true and the activity is not already finishing.
        // A second call after finish therefore does nothing.
        if (!shouldShowOnboarding() || isFinishing()) return;

        if (loader != null && adHandler != null) {
            adHandler.showAd();
        } else {
            openNextScreen();
        }
    }

    private void openNextScreen() {
        if (config == null) return;

        Intent intent = config.getNextIntent();
        if (intent == null) {
            Class<? extends Activity> nextActivity = config.getNextActivity();
            boolean hasAd = loader != null && loader.isEnabled();
            // With no next Intent or class, skip enabled and no enabled ad, the activity simply
            // finishes. Any other case without a destination throws.
            if (nextActivity == null && config.isSkipOnboarding() && !hasAd) {
                finish();
                return;
            }

            if (nextActivity != null) {
                intent = new Intent(this, nextActivity);
            } else {
                throw new RuntimeException("Please set next activity class/intent");
            }
        }

        startActivity(intent);
        // The splash activity finishes, so back from the next screen does not return here.
        finish();
    }

    @Override
    public void onAnimationEnd() {
        // Starts auto-rotation and tries to leave. If the policy is already accepted, the ad or
        // next screen follows straight after the animation.
        handler.postDelayed(autoScroller, 3500);
        proceedIfReady();
    }

    private class PageRotator implements Runnable {

        @Override
        public void run() {
            // Wraps around at the end: with 3 pages, page 2 goes to page 0.
            currentPage = (currentPage + 1) % pageCount;
            viewPager.setCurrentItem(currentPage, true);
            handler.postDelayed(this, 3500);
        }
    }
}
