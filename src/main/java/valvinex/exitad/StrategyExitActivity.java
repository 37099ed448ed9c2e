/*
 * Exit screen whose layout and behaviour are chosen by a style number from the shared exit config,
 * which is built with defaults when none is registered. setupLayout inflates the matching layout
 * and wires it: style 0 runs a text countdown with a native ad, 1 lists action items with an ad, 2
 * shows an image with a silent countdown, and 4 adds a collapsing toolbar to the action list and
 * ad. Any other style closes the task at once. Leaving goes through finishAffinity, from the back
 * icon, the toolbar home button, the end of a countdown, or the back key when canExit allows it.
 */
package valvinex.exitad;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.calrevel.Channel;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdAbsListener;
import com.calrevel.nativead.MatrixNativeAdView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

public class StrategyExitActivity extends AppCompatActivity {

    private ExitAdConfig config;
    /**
     * Only one timer is held: style 0 or style 2 creates it, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    private ImageView backIcon;
    private ImageView activityIcon;
    private FrameLayout imageContainer;
    private TextView titleText;

    /**
     * Set from the config's isAutoDismiss in bindViews and setupActionLayout. While it is false
     * the back key does nothing.
     */
    private boolean canExit = false;
    /**
     * True while the toolbar elevation is 0, so scrolling down raises the elevation only once.
     */
    private boolean toolbarFlat = true;

    private MatrixNativeAdView adView;
    /**
     * Created in loadNativeAd and released in onDestroy.
     */
    private MatrixNativeAd nativeAd;

    private Toolbar toolbar;
    private NestedScrollView scrollView;
    private CollapsingToolbarLayout collapsingToolbar;

    private void loadConfig() {
        config = ExitAdManager.getInstance().getConfig();
        // Falls back to a default-built config so the later setup code always has a non-null
        // config.
        if (config == null) {
            config = new ExitAdConfig.ExitAdConfigBuilder().build();
        }
    }

    private void setupLayout() {

        if (config == null) return;

        // The style number comes from getImageResId(); the same value picks both the layout and
        // the switch branch below.
        @ExitActivityStype.ExitActStype int style = config.getImageResId();
        setContentView(ExitActivityStype.getActivityLayout(this, style));

        // -1 means leave the status bar alone; any other value is passed on as a color resource
        // id.
        if (config.getLayoutHeight() != -1) {
            ExitUtils.setStatusBarColor(this, config.getLayoutHeight());
        }

        // Any value without a case here, 3 included, reaches default and closes every activity in
        // the task.
        switch (style) {
            case 0:
                bindViews();
                startCountdown();
                loadNativeAd();
                break;
            case 1:
                bindViews();
                setupActions();
                loadNativeAd();
                break;
            case 2:
                setupImageCountdown();
                break;
            case 4:
                setupActionLayout();
                break;
            default:
                finishAffinity();
                break;
        }

        // Runs after the switch, so views are already bound when it is called. Its exceptions are
        // printed and ignored.
        if (config != null && config.getPresenter() != null) {
            try {
                config.getPresenter().present(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindViews() {
        // Each id is looked up by name, and a view missing from the chosen layout comes back null;
        // the setup helpers below check for that.
        backIcon = findViewById(ExitResources.getId(this, "exa_img_icon_back"));
        activityIcon = findViewById(ExitResources.getId(this, "exa_img_icon_activity"));
        imageContainer = findViewById(ExitResources.getId(this, "view_container_image"));
        titleText = findViewById(ExitResources.getId(this, "exa_title_text_activity"));

        adView = findViewById(ExitResources.getId(this, "exa_native_ad_view"));

        setupBackButton();
        setupIcon();
        setupTitle();

        // Read after the views are wired, and only for styles 0 and 1; style 4 sets it in
        // setupActionLayout.
        canExit = config.isAutoDismiss();
    }

    private void setupBackButton() {
        if (backIcon == null) return;
        // The back icon shows only when isLoadOnShow() is true, and clicking it closes every
        // activity in the task.
        backIcon.setVisibility(config.isLoadOnShow() ? View.VISIBLE : View.GONE);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
    }

    private void setupIcon() {
        if (imageContainer == null || activityIcon == null) return;

        // -1 keeps the layout's own icon.
        int buttonImage = config.getButtonBackgroundRes();

        if (buttonImage != -1) {
            activityIcon.setImageResource(buttonImage);
        }

        // The value of getTitleColor() is used as the drawable resource for an animated image; 0
        // or below skips it and leaves the static icon.
        int backgroundImage = config.getTitleColor();
        if (backgroundImage <= 0) return;

        // GifImageView is optional, so it is created reflectively
        try {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // If the GIF library is absent, loadClass throws and the catch prints it. The static
            // icon then stays visible, because the hide below is never reached.
            Class<?> gifImageViewClass = getClassLoader().loadClass("pl.droidsonroids.gif.GifImageView");
            Constructor<?> constructor = gifImageViewClass.getDeclaredConstructor(Context.class);
            Object gifImageView = constructor.newInstance(this);
            Method methodSetImageResource = gifImageViewClass.getDeclaredMethod("setImageResource", int.class);
            methodSetImageResource.invoke(gifImageView, backgroundImage);
            ((View) gifImageView).setLayoutParams(params);
            imageContainer.addView((View) gifImageView);
            activityIcon.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTitle() {
        if (titleText == null) return;
        // A null or empty title falls back to the exa_text_activity_exit_2st string.
        String title = config.getButtonText();
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText(ExitResources.getString(this, "exa_text_activity_exit_2st"));
        }
    }

    private void startCountdown() {
        try {
            // getButtonTextColor() is read as the countdown length in seconds.
            int timeCountdown = config.getButtonTextColor();
            if (timeCountdown > 0) {
                String textTime = String.format(getString(R.string.exa_text_activity_exit), timeCountdown);
                // titleText is not null-checked here. If the layout lacks it, the exception is
                // caught below and no timer starts.
                titleText.setText(Html.fromHtml(textTime));
                // Example: 5 seconds gives a 5000 ms timer that ticks every 1000 ms.
                countDownTimer = new CountDownTimer(timeCountdown * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates, so 4300 ms left shows as 4.
                        String textTime = String.format(getString(R.string.exa_text_activity_exit), millisUntilFinished / 1000);
                        titleText.setText(Html.fromHtml(textTime));
                    }

                    @Override
                    public void onFinish() {
                        // Shows 0 before closing the whole task with finishAffinity.
                        String textTime = String.format(getString(R.string.exa_text_activity_exit), 0);
                        titleText.setText(Html.fromHtml(textTime));
                        finishAffinity();
                    }
                }.start();
            } else if (backIcon != null) {
                backIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupActions() {

        LinearLayout layoutContainer = findViewById(ExitResources.getId(this, "exa_view_container_action"));
        FrameLayout holderAd = findViewById(ExitResources.getId(this, "exa_view_holder"));

        // getNativeAdList() supplies the action items; a null list or a missing container skips
        // the list entirely.
        List<ExitActionItem> items = config.getNativeAdList();

        if (items != null && layoutContainer != null) {
            // An empty list swaps the title for the exa_text_activity_exit_2 string and hides the
            // container, but only when the title view exists.
            if (items.size() == 0) {
                if (titleText != null) {
                    titleText.setText(getString(R.string.exa_text_activity_exit_2));
                    layoutContainer.setVisibility(View.GONE);
                }
            } else {
                layoutContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < items.size(); i++) {
                    try {
                        // Each item gets its own ExitActionView. If a bind fails, that item is not
                        // added, and the rest are still added.
                        ExitActionView actionView = new ExitActionView(this);
                        actionView.bind(this, items.get(i));
                        layoutContainer.addView(actionView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A View can have only one parent, so this anchor instance is detached from any earlier
        // parent before it is added.
        View anchorView = config.getAnchorView();

        // The holder is shown only when both an anchor view and the holder exist; without an
        // anchor it is hidden.
        if (anchorView != null && holderAd != null) {
            holderAd.setVisibility(View.VISIBLE);
            if (anchorView.getParent() instanceof ViewGroup) {
                ((ViewGroup) anchorView.getParent()).removeView(anchorView);
            }
            holderAd.addView(anchorView);
        } else if (holderAd != null) {
            holderAd.setVisibility(View.GONE);
        }
    }

    private void setupImageCountdown() {
        // Style 2 binds only the image container and the title; the back icon, action list and
        // native ad are not used.
        imageContainer = findViewById(ExitResources.getId(this, "view_container_image"));
        titleText = findViewById(ExitResources.getId(this, "exa_title_text_activity"));

        int backgroundImage = config.getTitleColor();

        // Same animated image as in setupIcon, but there is no static icon to hide here. A missing
        // container throws inside the try and is caught.
        if (backgroundImage > 0) {
            try {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Class<?> gifImageViewClass = getClassLoader().loadClass("pl.droidsonroids.gif.GifImageView");
                Constructor<?> constructor = gifImageViewClass.getDeclaredConstructor(Context.class);
                Object gifImageView = constructor.newInstance(this);
                Method methodSetImageResource = gifImageViewClass.getDeclaredMethod("setImageResource", int.class);
                methodSetImageResource.invoke(gifImageView, backgroundImage);
                ((View) gifImageView).setLayoutParams(params);
                imageContainer.addView((View) gifImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String title = config.getButtonText();
        // Otherwise the layout's own title text stays.
        if (title != null && !title.isEmpty()) {
            titleText.setText(title);
        }

        int timeCountdown = config.getButtonTextColor();
        // Unlike startCountdown, a zero or negative length defaults to 5 seconds, so 0 becomes a
        // 5000 ms timer that ends the task.
        if (timeCountdown <= 0) {
            timeCountdown = 5;
        }

        countDownTimer = new CountDownTimer(timeCountdown * 1000, 1000) {
            // No per-second update; only the finish matters.
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finishAffinity();
            }
        }.start();
    }

    private void setupActionLayout() {

        // The toolbar and scroll listener are set up first, then the same helpers as bindViews.
        // titleText is not looked up here, so setupTitle returns at its null check, and the
        // visible title comes from the collapsing toolbar.
        setupToolbar();

        setupScrollListener();

        backIcon = findViewById(ExitResources.getId(this, "exa_img_icon_back"));
        activityIcon = findViewById(ExitResources.getId(this, "exa_img_icon_activity"));
        imageContainer = findViewById(ExitResources.getId(this, "view_container_image"));

        adView = findViewById(ExitResources.getId(this, "exa_native_ad_view"));

        setupBackButton();
        setupIcon();
        setupTitle();

        canExit = config.isAutoDismiss();

        // The action list and the ad follow the header setup, as in style 1.
        setupActions();
        loadNativeAd();
    }

    private void setupToolbar() {
        toolbar = findViewById(ExitResources.getId(this, "toolbar"));

        // Making the toolbar the support action bar routes its up arrow to onOptionsItemSelected
        // as android.R.id.home.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.exa_icon_back_white);
        }

        collapsingToolbar = findViewById(ExitResources.getId(this, "collapsing_toolbar"));
        collapsingToolbar.setTitle(getString(R.string.exa_text_activity_exit_2));
        // A white collapsed title with a transparent expanded one makes the title appear only once
        // the bar collapses.
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(android.R.color.white));
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
    }

    private void setupScrollListener() {
        scrollView = findViewById(ExitResources.getId(this, "scroll_view"));

        if (scrollView == null) return;

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Example: the first downward scroll sets elevation 9 and clears toolbarFlat.
                // Further downward scrolls skip the call until scrollY returns to 0, which
                // flattens the toolbar and sets the flag again.
                if (scrollY > oldScrollY) {
                    // setElevation needs API 21, hence the version check in both branches.
                    if (toolbarFlat && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            toolbar.setElevation(9f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        toolbarFlat = false;
                    }
                }
                if (scrollY == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        toolbar.setElevation(0f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    toolbarFlat = true;
                }
            }
        });
    }

    private void loadNativeAd() {
        MatrixNativeAd.Builder builder = config.getNativeBuilder();

        // A config without a builder shows no ad, and adView stays as laid out.
        if (builder == null) return;

        nativeAd = builder
                .setAdView(adView, config.getNativeAdListener())
                .setAdPlacementName("exit")
                .setListener(new MatrixNativeAdAbsListener() {
                    @Override
                    public void onAdClicked(GenericNativeAd ad) {
                        super.onAdClicked(ad);
                    }

                    @Override
                    public void onAdFailedToLoad(GenericNativeAd ad, Channel channel, String message, int error) {
                        super.onAdFailedToLoad(ad, channel, message, error);
                        // Only this one error code hides the ad view; other failures leave it in
                        // place.
                        if (error == 20181214 && adView != null) {
                            adView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdLoaded(GenericNativeAd ad) {
                        super.onAdLoaded(ad);
                    }
                })
                .build();

        nativeAd.load();
    }

    @Override
    public void onBackPressed() {
        // While canExit is false the key is swallowed. Otherwise super finishes this activity, and
        // finishAffinity closes the rest of the task.
        if (canExit) {
            super.onBackPressed();
            finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The config must be loaded before setupLayout reads it.
        loadConfig();
        setupLayout();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from calling finishAffinity after this activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int idItem = item.getItemId();
        // The toolbar's up arrow closes the whole task; the call still falls through to the
        // superclass.
        if (idItem == android.R.id.home) {
            finishAffinity();
        }
        return super.onOptionsItemSelected(item);
    }
}
