/*
 * Shows a gift-box dialog that slides in, wobbles while one ad loads, and after five seconds
 * either reveals that ad or reports failure and closes. onCreate picks a native or an interstitial
 * ad at random, or always native when the remote config's isTt flag is set, and builds it from
 * remote-config keys. Three flags link the ad callbacks with the delayed timer: adLoadFailed,
 * interstitialSkipped and animationPending. An ad can be revealed by its load callback or by the
 * timer, whichever comes first. Most close paths go through onBackPressed, which shows the failure
 * image and then finishes.
 */
package garnorex.coolermaster.cpucooler.phonecooler.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.calrevel.interstitial.MatrixInterstitialAdAbsListener;
import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.template.TemplateStyle;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.ads.TestDeviceIds;
import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.NativeAdAdapter;
import garnorex.coolermaster.cpucooler.phonecooler.ads.listener.NativeAdImageLoader;
import garnorex.coolermaster.cpucooler.phonecooler.config.ConfigManager;
import garnorex.coolermaster.cpucooler.phonecooler.config.RemoteConfig;
import garnorex.coolermaster.cpucooler.phonecooler.config.Screens;
import garnorex.coolermaster.cpucooler.phonecooler.event.ToggleModel;

import java.util.Random;

public class GiftActivity extends BaseActivity {
    @BindView(R.id.iv_close_dialog)
    ImageView ivCloseDialog;
    @BindView(R.id.layout_ad_native)
    MatrixNativeAdView layoutAdNative;
    @BindView(R.id.view_container_ad)
    LinearLayout viewContainerAd;
    /**
     * Remote configuration read once in onCreate; it supplies every enable flag, ad unit id and
     * network priority used by both loaders.
     */
    private RemoteConfig adConfig;
    private ImageView giftBoxFace, giftBoxBody;
    private FrameLayout animationLayout;
    private Animation loadingAnimation;
    /**
     * Set when the slide-in starts and consumed by the end listener. The listener stays attached
     * to the layout's property animator, so this flag keeps later animations on it, such as the
     * success slide-out, from restarting the loading wobble.
     */
    private boolean animationPending = false;
    /**
     * After the slide-in ends, swaps the face to the loading image and runs the same loading
     * animation on both box parts.
     */
    private final Animator.AnimatorListener animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public final void onAnimationEnd(Animator animation) {
            if (animationPending) {
                animationPending = false;
                giftBoxFace.setImageResource(R.drawable.christmas_gift_loading);
                giftBoxBody.startAnimation(loadingAnimation);
                giftBoxFace.startAnimation(loadingAnimation);
            }
        }
    };
    private MatrixInterstitialAd interstitialAd;
    /**
     * Starts true so an interstitial that loads before the timer is not shown at once. The timer
     * sets it false when nothing is ready, which lets a late onAdLoaded show the ad immediately.
     */
    private boolean interstitialSkipped = true;
    private MatrixNativeAd nativeAd;
    /**
     * Set when there is no network or an ad reports one of two adapter codes; any successful load
     * clears it. Only the timer reads it.
     */
    private boolean adLoadFailed = false;
    /**
     * Runs the five-second reveal timer on the main thread; onDestroy clears it.
     */
    private final Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ad_fb_recommend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced only below API 26; on newer versions the requested orientation is
        // left as declared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //noinspection all
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        adConfig = new ConfigManager(this).getRemoteConfig();
        setupViews();

        // show ad

        Random generator = new Random();
        // n is 0 or 1, so each loader is picked about half the time. For example, n = 1 with isTt
        // false loads the interstitial; n = 1 with isTt true still loads native.
        int n = generator.nextInt(2);
        // All ad views start hidden; the native reveal later checks for GONE to tell whether the
        // ad has been shown yet.
        viewContainerAd.setVisibility(View.GONE);
        layoutAdNative.setVisibility(View.GONE);
        ivCloseDialog.setVisibility(View.GONE);
        if (n == 0 || adConfig.isTt()) {
            loadNativeAd();
        } else {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        // Without a network no request is made; the timer will then toast, show the failure image
        // and close after five seconds.
        if (!app.alvitia.util.CpUtils.isNetworkAvailable(this)) {
            adLoadFailed = true;
            return;
        }
        try {
            if (adConfig.isTt()) {
                loadNativeAd();
                return;
            }
            // admob
            AdMobInterstitialOptions adMobInterstitialOptions = new AdMobInterstitialOptions.Builder()
                    .setEnabled(adConfig.isGadEnabled("it_home_gift_live"))
                    .setAdUnitId(adConfig.getGadString("it_home_gift"))
                    .setDeviceList(TestDeviceIds.getTestDeviceIds())
                    .build();

            // dfp
            DfpInterstitialOptions dfpInterstitialOptions = new DfpInterstitialOptions.Builder()
                    .setEnabled(adConfig.isDfpEnabled("it_home_gift_live"))
                    .setAdUnitId(adConfig.getDfpString("it_home_gift"))
                    .setDeviceList(TestDeviceIds.getTestDeviceIds())
                    .build();

            // fan
            FANInterstitialOptions fanInterstitialOptions = new FANInterstitialOptions.Builder()
                    .setEnabled(adConfig.isFanEnabled("it_home_gift_live"))
                    .setAdUnitId(adConfig.getFanString("it_home_gift"))
                    .build();

            //cross promotion
            CpInterstitialOptions cpOption = new CpInterstitialOptions.Builder()
                    .setEnabled(adConfig.isCpEnabled("it_home_gift_live"))
                    .setAdUnitId(Screens.ScreenType.HOMEGIFT.getLabel())
                    .build();
            // design interstitial ad config
            interstitialAd = new MatrixInterstitialAd.Builder(this)
                    .setAdMobOptions(adMobInterstitialOptions)
                    .setDfpOptions(dfpInterstitialOptions)
                    .setFANOptions(fanInterstitialOptions)
                    .setCpOptions(cpOption)
                    .setAdPriority(adConfig.getNetPriority())
                    .setEnabled(adConfig.isExtraEnabled("it_home_gift_live"))
                    .setListener(new MatrixInterstitialAdAbsListener() {
                        @Override
                        public void onAdDismissed(GenericInterstitialAd interstitialAd) {
                            super.onAdDismissed(interstitialAd);
                            // Closing the interstitial also closes this dialog.
                            onBackPressed();
                        }

                        @Override
                        public void onAdFailedToLoad(GenericInterstitialAd adTemplate, Channel channel, String errorMessage, int adapterCode) {
                            super.onAdFailedToLoad(adTemplate, channel, errorMessage, adapterCode);
                            // Only these two adapter codes count as a failure. Any other code
                            // leaves the flag unchanged, so the timer does not report failure for
                            // it.
                            if (adapterCode == 20181214 || adapterCode == 20181215) {
                                adLoadFailed = true;
                            }
                        }

                        @Override
                        public void onAdLoaded(GenericInterstitialAd adTemplate) {
                            super.onAdLoaded(adTemplate);
                            adLoadFailed = false;
                            // Shows at once only if the timer has already fired with nothing ready
                            // (interstitialSkipped false) and the ad is not already showing.
                            // Otherwise the timer shows it.
                            if (interstitialAd != null && !interstitialAd.isAdShowed() && !interstitialSkipped) {
                                playSuccessAnimation();
                                interstitialAd.show();
                            }
                        }
                    })
                    .setAdPlacementName(Screens.ScreenType.HOMEGIFT.getLabel())
                    .build();
            // Loading is asynchronous; the result arrives through the listener above.
            interstitialAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the native ad the same way as the interstitial but with the "nt_home_gift" keys. It
     * renders into layoutAdNative with the INFEED_2_NEW template and reveals it from its load
     * callback.
     */
    private void loadNativeAd() {
        if (!app.alvitia.util.CpUtils.isNetworkAvailable(this)) {
            adLoadFailed = true;
            return;
        }
        try {
            AdMobNativeOptions adMobNativeOptions = new AdMobNativeOptions.Builder()
                    .setEnabled(adConfig.isGadEnabled("nt_home_gift_live"))
                    .setAdUnitId(adConfig.getGadString("nt_home_gift"))
                    .setDeviceList(TestDeviceIds.getTestDeviceIds())
                    .build();

            // dfp
            DfpNativeOptions dfpNativeOptions = new DfpNativeOptions.Builder()
                    .setAdUnitId(adConfig.getDfpString("nt_home_gift"))
                    .setEnabled(adConfig.isDfpEnabled("nt_home_gift_live"))
                    .setDeviceList(TestDeviceIds.getTestDeviceIds())
                    .build();

            // fan
            FANNativeOptions fanNativeOptions = new FANNativeOptions.Builder()
                    .setAdUnitId(adConfig.getFanString("nt_home_gift"))
                    .setEnabled(adConfig.isFanEnabled("nt_home_gift_live"))
                    .build();

            CpNativeOptions cpOptions = new CpNativeOptions.Builder()
                    .setAdUnitId(Screens.ScreenType.HOMEGIFT.getLabel())
                    .setEnabled(adConfig.isCpEnabled("nt_home_gift_live"))
                    .build();

            // design native ad config
            nativeAd = new MatrixNativeAd.Builder(this)
                    .setAdMobOptions(adMobNativeOptions)
                    .setDfpOptions(dfpNativeOptions)
                    .setFANOptions(fanNativeOptions)
                    .setCpOptions(cpOptions)
                    .setAdPriority(adConfig.getNetPriority())
                    .setEnabled(adConfig.isExtraEnabled("nt_home_gift_live"))
                    .setAdPlacementName(Screens.ScreenType.HOMEGIFT.getLabel())
                    .setTemplateStyle(TemplateStyle.INFEED_2_NEW)
                    .setAdView(layoutAdNative, new NativeAdImageLoader())
                    .setListener(new NativeAdAdapter() {
                        @Override
                        public void onAdFailedToLoad(GenericAd adTemplate, Channel channel, String errorMessage, int adapterCode) {
                            // The base callbacks are routed to handleFailed and handleLoaded,
                            // casting the template to GenericNativeAd.
                            handleFailed((GenericNativeAd) adTemplate, channel, errorMessage, adapterCode);
                        }

                        @Override
                        public void onAdLoaded(GenericAd adTemplate) {
                            handleLoaded((GenericNativeAd) adTemplate);
                        }

                        @Override
                        public void onAdClicked(GenericNativeAd adTemplate) {
                            super.onAdClicked(adTemplate);
                            try {
                                // A click on the ad closes the dialog unless it is already
                                // finishing.
                                if (!isFinishing()) {
                                    onBackPressed();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void handleFailed(GenericNativeAd adTemplate, Channel channel, String errorMessage, int adapterCode) {
                            super.handleFailed(adTemplate, channel, errorMessage, adapterCode);
                            if (adapterCode == 20181214 || adapterCode == 20181215) {
                                adLoadFailed = true;
                            }
                        }

                        @Override
                        public void handleLoaded(GenericNativeAd nativeAd) {
                            super.handleLoaded(nativeAd);
                            adLoadFailed = false;
                            try {
                                // The GONE check makes the reveal and success animation happen
                                // only once, whether this callback or the timer gets there first.
                                if (viewContainerAd.getVisibility() == View.GONE) {
                                    playSuccessAnimation();
                                    viewContainerAd.setVisibility(View.VISIBLE);
                                    ivCloseDialog.setVisibility(View.VISIBLE);
                                    layoutAdNative.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Posts ToggleModel(false) on the default EventBus for any subscriber
                            // elsewhere in the app.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ToggleModel(false));
                        }
                    })
                    .build();

            nativeAd.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the gift-box views, loads the wobble animation, arranges the slide-in for the first
     * layout pass, and schedules the five-second reveal timer.
     */
    private void setupViews() {
        giftBoxBody = findViewById(R.id.santa_gift_box_body);
        giftBoxFace = findViewById(R.id.santa_gift_box_face);
        animationLayout = findViewById(R.id.animation_layout);
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.santa_gift_loading_anim);

        animationLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View v, int left, int top,
                                             int right, int bottom,
                                             int oldLeft, int oldTop,
                                             int oldRight, int oldBottom) {
                // Removes itself so only the first layout pass triggers the slide-in.
                animationLayout.removeOnLayoutChangeListener(this);
                // Shifting up by the view's bottom coordinate puts it just above its parent's top
                // edge. For example, bottom = 800 gives translationY = -800.
                animationLayout.setTranslationY(-bottom);
                animationPending = true;
                // Slides down to its laid-out position over 600 ms; animationEndListener then
                // starts the loading wobble.
                animationLayout.animate()
                        .translationY(0.0f)
                        .setListener(animationEndListener)
                        .setDuration(600)
                        .start();
            }
        });

        // The no-argument Handler posts to the main thread. After 5000 ms the order
        // is: failure first, then a loaded native ad, then a loaded interstitial.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failure wins even if an ad has since loaded; the user sees a toast and the
                    // failure image, then the dialog closes.
                    if (adLoadFailed) {
                        Toast.makeText(GiftActivity.this, getString(R.string.text_no_gift), Toast.LENGTH_SHORT).show();
                        showFailure();
                        onBackPressed();
                        return;
                    } else if (nativeAd != null && nativeAd.isAdLoaded()) {
                        // The load callback has already revealed the ad when the container shows.
                        if (viewContainerAd.getVisibility() == View.VISIBLE) return;
                        playSuccessAnimation();
                        viewContainerAd.setVisibility(View.VISIBLE);
                        ivCloseDialog.setVisibility(View.VISIBLE);
                        layoutAdNative.setVisibility(View.VISIBLE);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ToggleModel(false));
                        return;
                    } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        // Marks the interstitial as handled here, so the load callback's own show
                        // path stays closed.
                        interstitialSkipped = true;
                        playSuccessAnimation();
                        interstitialAd.show();
                        onBackPressed();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ToggleModel(false));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when nothing is ready yet or a branch threw. The dialog stays open with
                // the wobble running: a late native ad reveals itself, and a late interstitial is
                // now allowed to show from onAdLoaded.
                interstitialSkipped = false;
            }
        }, 5000);
    }

    /**
     * Stops the wobble on both box parts and cancels any running or pending property animation on
     * the layout, including a delayed success slide-out.
     */
    private void stopAnimations() {
        giftBoxBody.clearAnimation();
        giftBoxFace.clearAnimation();
        animationLayout.animate().cancel();
    }

    /**
     * Shows the success image and hides the face. After a 1000 ms delay it slides the layout up by
     * its bottom coordinate over 300 ms, moving it out of view above the top.
     */
    public void playSuccessAnimation() {
        giftBoxBody.clearAnimation();
        giftBoxFace.clearAnimation();
        giftBoxBody.setImageResource(R.drawable.christmas_gift_success);
        giftBoxFace.setVisibility(View.GONE);
        animationLayout.animate()
                .translationY(-animationLayout.getBottom())
                .setStartDelay(1000)
                .setDuration(300)
                .start();
    }

    /**
     * The failure image is set before the animations stop, so the face keeps that image instead of
     * the loading one.
     */
    public void showFailure() {
        giftBoxFace.setImageResource(R.drawable.christmas_gift_fail);
        stopAnimations();
    }

    @OnClick(R.id.iv_close_dialog)
    void onCloseDialogClicked() {
        onBackPressed();
    }

    /**
     * Replaces the default back handling. It shows the failure image, ignoring any error, and then
     * finishes. The close icon, ad dismissal, ad click and timer failure all end here.
     */
    @Override
    public void onBackPressed() {
        try {
            showFailure();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending timer so it cannot touch views or call finish after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * A tap on the background finishes directly, without showing the failure image.
     */
    @OnClick(R.id.background_container)
    public void onViewClicked() {
        finish();
    }
}
