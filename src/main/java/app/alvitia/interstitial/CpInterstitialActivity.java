/*
 * Full-screen activity that loads a campaign ad for the placement named in its launch intent,
 * renders it in one of two layouts, and reports what happens to it. onCreate starts loading
 * through a PlacementController, and the loaded callback calls showAd, which binds the views,
 * starts the close countdown and builds the optional screenshot carousel. Each event (load, error,
 * impression, click, close) goes through sendEvent, which may call a matching controller method
 * and relays the event as a local broadcast tagged with the broadcast id from the intent. Views,
 * layouts, colors and strings are all resolved by name at runtime through ResourceUtil.
 */
package app.alvitia.interstitial;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.alvitia.AlviTia;
import app.alvitia.PlacementController;
import app.alvitia.AdError2;
import app.alvitia.model.CampaignAd;
import app.alvitia.model.StoreListing;
import app.alvitia.util.CpUtils;
import app.alvitia.util.ResourceUtil;

import java.util.List;
import java.util.Map;

public class CpInterstitialActivity extends AppCompatActivity {

    private final String tag = "CpInterstitialActivity";

    /**
     * Set in loadAd before any event is sent; sendEvent dereferences it, so it must exist even on
     * the null-intent path.
     */
    private PlacementController adLoader;

    /**
     * True only while the close countdown runs; onBackPressed ignores back presses while it is
     * set.
     */
    private boolean countingDown = false;
    /**
     * Sent with every local broadcast so events can be matched to this launch; -1 when the intent
     * lacks the extra.
     */
    private long broadcastId;
    private ViewPager viewPager;
    private Handler handler;
    private AutoScrollTask autoScroll;
    /**
     * Index the auto-scroll task advances from; updated both by onPageSelected and by the task
     * itself.
     */
    private int currentPage;
    /**
     * Number of screenshots kept after the cap of four; used as the modulus for auto-scroll
     * wrap-around.
     */
    private int pageCount;

    static {
        // Enables AppCompat support for vector drawables loaded from resources, set once when the
        // class loads and before any layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Resolves a view id by name in the host package; an unknown name yields 0.
     */
    private int findId(String id) {
        return ResourceUtil.getIdRes(this, id);
    }

    /**
     * Picks the layout by interStyle (2 selects the second layout, any other value the first),
     * wires the ad views to handleAdClick, and fills text from the "default" store listing. If the
     * listing map or its default entry is missing the method returns early, so that ad gets no
     * screenshots, no theming and no impression broadcast.
     */
    private void showAd(final CampaignAd ad) {
        final int interStyle = ad.getInterStyle();
        setContentView(ResourceUtil.getLayoutRes(this, interStyle == 2 ? "cp_activity_inter_style_2" : "cp_activity_inter_style_1"));

        View.OnClickListener adClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAdClick(ad);
            }
        };

        // Icon, banner, interaction text and rating are optional in the layouts and are
        // null-checked; title, description, CTA and close button are used without checks.
        ImageView ivIcon = findViewById(findId("iv_icon"));
        if (ivIcon != null) {
            AlviTia.getInstance().getImageLoader()
                    .loadImage(ad.getIcon(), ResourceUtil.getPlaceholderIconRes(this), ivIcon);
            ivIcon.setOnClickListener(adClick);
        }
        ImageView ivBanner = findViewById(findId("iv_banner"));
        if (ivBanner != null) {
            AlviTia.getInstance().getImageLoader()
                    .loadImage(ad.getBanner(), ResourceUtil.getPlaceholderBannerRes(this), ivBanner);
            // Banner height is 16:9 of the screen width minus 40dp of padding. Example: 1080px
            // wide at density 3 gives 120px of padding, a width of 960 and a height of 960*9/16 =
            // 540.
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            float paddingDp = 20f + 20f;
            float density = getResources().getDisplayMetrics().density;
            float paddingPixel = paddingDp * density;
            int bannerWidth = (int)(size.x - paddingPixel);
            int bannerHeight = bannerWidth * 9 / 16;
            ivBanner.getLayoutParams().height = bannerHeight;
            ivBanner.setOnClickListener(adClick);
        }
        final View ivClose = findViewById(findId("iv_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });

        // The countdown runs only when the layout has both the progress bar and the counter;
        // otherwise the close button is visible from the start.
        final ProgressBar pbClose = findViewById(findId("pb_close"));
        final TextView tvCount = findViewById(findId("tv_count"));
        if (pbClose != null && tvCount != null) {
            // Hide the close button until the countdown has finished
            ivClose.setVisibility(View.GONE);
            pbClose.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.VISIBLE);
            countingDown = true;
            final int timeout = 5000;
            final int interval = 100;
            pbClose.setMax(timeout);
            pbClose.setSecondaryProgress(timeout);
            // The timer runs 6000 ms and ticks every 100 ms. Each tick adds 100 to a bar whose max
            // is 5000, and the counter shows the whole seconds left, so 4300 ms remaining shows 4.
            new CountDownTimer(6000, interval) {
                int progress = 0;

                @Override
                public void onTick(long millisUntilFinished) {
                    tvCount.setText(String.valueOf(millisUntilFinished / 1000));
                    progress += interval;
                    pbClose.setProgress(progress);
                }

                @Override
                public void onFinish() {
                    // Swaps the spinner for the close button and lets back presses through again.
                    pbClose.setVisibility(View.INVISIBLE);
                    tvCount.setVisibility(View.GONE);
                    ivClose.setVisibility(View.VISIBLE);
                    countingDown = false;
                }
            }.start();
        }
        TextView tvInteraction = findViewById(findId("tv_interaction"));
        if (tvInteraction != null) {
            tvInteraction.setText(ad.getInteraction());
            tvInteraction.setOnClickListener(adClick);
        }
        TextView tvTitle = findViewById(findId("tv_title"));
        TextView tvDesc = findViewById(findId("tv_desc"));
        final TextView tvCta = findViewById(findId("tv_cta"));
        RatingBar pbRate = findViewById(findId("pb_rate"));
        tvTitle.setOnClickListener(adClick);
        tvDesc.setOnClickListener(adClick);
        tvCta.setOnClickListener(adClick);
        // Fallback CTA text, replaced below by the listing's call to action when a default listing
        // exists.
        tvCta.setText(ResourceUtil.getStringRes(this, "cp_inter_install"));

        if (pbRate != null) {
            pbRate.setRating(ad.getRating());
        }

        Map<String, StoreListing> storeListingMap = ad.getStoreListing();
        if (storeListingMap == null) {
            return;
        }
        // Only the "default" key of the listing map is read.
        StoreListing storeListing = storeListingMap.get("default");
        if (storeListing == null) {
            return;
        }
        tvTitle.setText(storeListing.getTitle());
        tvDesc.setText(storeListing.getDescription());
        tvCta.setText(storeListing.getCallToAction());

        setupScreenshots(ad, storeListing.getScreenshots());

        // Layouts other than style 2 keep their built-in colors, so the impression is reported
        // right away.
        if (interStyle != 2) {
            broadcast("app.alvitia.IMPRESS");
            return;
        }
        // interTheme 0 selects the *_light text and background color resources and any other value
        // selects the *_dark ones; resource ids are looked up by name first and then turned into
        // color values with ContextCompat.
        final int interTheme = ad.getInterTheme();
        final int lightText = ResourceUtil.getColorRes(this, "cp_inter_text_light");
        final int darkText = ResourceUtil.getColorRes(this, "cp_inter_text_dark");
        final int lightBg = ResourceUtil.getColorRes(this, "cp_inter_background_light");
        final int darkBg = ResourceUtil.getColorRes(this, "cp_inter_background_dark");
        int textColor = interTheme == 0 ? lightText : darkText;
        int bgColor = interTheme == 0 ? lightBg : darkBg;
        textColor = ContextCompat.getColor(this, textColor);
        bgColor = ContextCompat.getColor(this, bgColor);
        TextView tvSponsored = findViewById(findId("tv_sponsored"));
        findViewById(findId("layout_inter")).setBackgroundColor(bgColor);
        tvSponsored.setTextColor(textColor);
        tvTitle.setTextColor(textColor);
        tvDesc.setTextColor(textColor);

        if (tvCount != null) {
            tvCount.setTextColor(textColor);
        }
        // The cast requires the close view in the style 2 layout to be an ImageView, which is then
        // tinted with the text color.
        ImageView ivCloseStyle2 = (ImageView) ivClose;
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        ivCloseStyle2.setColorFilter(colorFilter);

        int btnBgLight = ResourceUtil.getDrawableRes(this, "cp_inter_selector_cta_border_light");
        int btnBgDark = ResourceUtil.getDrawableRes(this, "cp_inter_selector_cta_border_dark");
        tvCta.setBackgroundResource(interTheme == 0 ? btnBgLight : btnBgDark);

        // CTA text inverts on press: with theme 0 it uses the light text color normally and the
        // dark one while pressed, and the reverse for other themes.
        int[][] states = {
                {android.R.attr.state_pressed},
                {-android.R.attr.state_pressed}
        };
        int colorPressed = ContextCompat.getColor(this, interTheme == 0 ? darkText : lightText);
        int colorNormal = ContextCompat.getColor(this, interTheme != 0 ? darkText : lightText);
        ColorStateList ctaColor = new ColorStateList(states, new int[]{colorPressed, colorNormal});
        tvCta.setTextColor(ctaColor);

        // For style 2 the impression is sent only after all theming has been applied.
        broadcast("app.alvitia.IMPRESS");
    }

    /**
     * Builds a screenshot carousel with at most four pages, one indicator dot per adapter item,
     * and a 3.5 s auto-scroll that restarts after every page change. It returns without a carousel
     * when there are no screenshots or the layout has no pager, and in that case handler stays
     * null.
     */
    private void setupScreenshots(final CampaignAd ad, List<String> screenshots) {
        if (screenshots == null || screenshots.isEmpty()) {
            return;
        }
        viewPager = findViewById(findId("vp_screenshots"));
        if (viewPager == null) {
            return;
        }
        final LinearLayout layoutIndicator = findViewById(findId("layout_indicator"));

        final int MAX_ITEM = 4;

        // subList keeps the first four, so six screenshots become four pages.
        if (screenshots.size() > MAX_ITEM) {
            screenshots = screenshots.subList(0, MAX_ITEM);
        }

        pageCount = screenshots.size();

        CarouselAdapter carouselAdapter = new CarouselAdapter(getSupportFragmentManager(), screenshots);
        carouselAdapter.setListener(new CarouselFragment.OnCarouselClickListener() {
            @Override
            public void onCarouselClick() {
                handleAdClick(ad);
            }
        });

        viewPager.setPageTransformer(true, new CarouselPageTransformer());
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(ResourceUtil.getDimenRes(this, "dp128")));
        viewPager.setAdapter(carouselAdapter);
        // The page listener is attached later, so this jump leaves currentPage at 0, and the first
        // auto-scroll targets index 1 when there are two or more pages.
        viewPager.setCurrentItem(1);

        handler = new Handler(Looper.getMainLooper());
        autoScroll = new AutoScrollTask();

        // Indicator selection starts from the pager's item after the jump above.
        final int itemCount = carouselAdapter.getCount();
        final int current = viewPager.getCurrentItem();
        final int indicatorSize = getResources().getDimensionPixelOffset(ResourceUtil.getDimenRes(this, "cp_size_indicator"));
        for (int i = 0; i < itemCount; i++) {
            ImageView indicatorView = new ImageView(this);
            indicatorView.setImageResource(ResourceUtil.getDrawableRes(this, "cp_inter_selector_indicator"));
            indicatorView.setSelected(i == current);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            // These margins are raw pixels, not dp.
            lp.setMargins(10, 0, 10, 0);
            indicatorView.setLayoutParams(lp);
            layoutIndicator.addView(indicatorView);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Restart the auto-scroll delay after each page change
                handler.removeCallbacks(autoScroll);
                handler.postDelayed(autoScroll, 3500);

                for (int i = 0; i < itemCount; i++) {
                    layoutIndicator.getChildAt(i).setSelected(position == i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        handler.postDelayed(autoScroll, 3500);
    }

    /**
     * Advances one page with wrap-around and reschedules itself; with four pages, index 3 moves to
     * 0. Page changes re-post it, so it keeps running until onDestroy removes it.
     */
    private final class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            currentPage = (currentPage + 1) % pageCount;
            viewPager.setCurrentItem(currentPage, true);
            handler.postDelayed(this, 3500);
        }
    }

    /**
     * The click is broadcast even when ad is null; only opening the store needs the ad.
     */
    private void handleAdClick(CampaignAd ad) {
        broadcast("app.alvitia.CLICK");
        if (ad == null) {
            return;
        }
        CpUtils.openStore(CpInterstitialActivity.this, ad);
    }

    /**
     * Besides relaying the event, every event except CLOSE first triggers one controller call:
     * LOAD calls reload, ERROR dismiss, IMPRESS destroy and CLICK resume. Error extras are
     * attached only when the message has non-blank text, so events sent through broadcast carry
     * none.
     */
    private void sendEvent(String event, int errorCode, String errorMessage) {
        Intent intent = new Intent(event);
        switch (event) {
            case "app.alvitia.LOAD":
                adLoader.reload();
                break;

            case "app.alvitia.ERROR":
                adLoader.dismiss();
                break;

            case "app.alvitia.IMPRESS":
                adLoader.destroy();
                break;

            case "app.alvitia.CLICK":
                adLoader.resume();
                break;

            case "app.alvitia.CLOSE":
                break;
        }
        if (!TextUtils.isEmpty(errorMessage.trim())) {
            intent.putExtra("error_message", errorMessage);
            intent.putExtra("error_code", errorCode);
        }
        InterstitialAd2.sendLocalBroadcast(getApplicationContext(), broadcastId, intent);
    }

    private void broadcast(String event) {
        sendEvent(event, 0, "");
    }

    /**
     * Reads the placement and broadcast id from the launch intent and starts the load. Results
     * come through the two listener overloads: an error finishes the activity, and a non-null ad
     * is rendered.
     */
    private void loadAd() {
        Intent intent = getIntent();
        if (intent == null) {
            // A placeholder controller is still created because sendEvent calls it for the ERROR
            // event.
            adLoader = PlacementController.create(this)
                    .setPlacementName("unknown");
            sendEvent("app.alvitia.ERROR", 6, "Intent is null");
            finish();
            return;
        }

        // String.valueOf turns a missing extra into the text "null" rather than a null reference.
        final String placement = String.valueOf(intent.getStringExtra("placement"));
        broadcastId = intent.getLongExtra("broadcast", -1);

        adLoader = PlacementController.create(this)
                .setPlacementName(placement)
                .setListener(new PlacementController.PlacementListener() {
                    @Override
                    public void onAdLoaded(AdError2 error) {
                        sendEvent("app.alvitia.ERROR", error.getCode(), error.getMessage());
                        finish();
                    }

                    @Override
                    public void onAdLoaded(final CampaignAd ad) {
                        if (ad == null) {
                            sendEvent("app.alvitia.ERROR", 5, "Ad has not been loaded");
                            finish();
                            return;
                        }
                        Log.i(tag, "AD: " + ad);
                        broadcast("app.alvitia.LOAD");
                        // The referrer becomes it_<placement>, for example it_home, and later goes
                        // into the store tracking link.
                        ad.setReferrer(String.format("it_%s", placement));
                        showAd(ad);
                    }
                });
        adLoader.loadAd();
    }

    private void closeAd() {
        broadcast("app.alvitia.CLOSE");
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the countdown runs, in step with the hidden close button.
        if (countingDown) {
            Log.i(tag, "onBackPressed: [1]");
            return;
        }
        Log.i(tag, "onBackPressed: [2]");
        // closeAd already calls finish; super then runs the default back handling.
        closeAd();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts at once; no layout is set until an ad arrives.
        loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler exists only if a carousel was built; removing the task stops auto-scroll once
        // the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacks(autoScroll);
        }
    }
}
