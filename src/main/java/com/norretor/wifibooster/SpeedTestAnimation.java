/*
 * Runs a speed test. attach styles the dashboard, starts loading a native ad and starts a server
 * search, whose callbacks drive the gauge and the log text. Finding a server starts the download
 * test, progress reports update the gauge and the shared config's progress, and the final result
 * ends the run through detach. detach is overridden: when the ad is enabled and loaded, the log
 * text is hidden and shown again and the ad replaces the dashboard, and the presenter stays up;
 * otherwise the base detach runs. onDestroy stops the tester if one was created.
 */
package com.norretor.wifibooster;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrevel.nativead.GenericNativeAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdAbsListener;
import com.calrevel.nativead.MatrixNativeAdView;
import com.calrevel.nativead.MatrixNativeAdViewListener;
import com.calrevel.nativead.template.TemplateStyle;
import com.norretor.commons.anim.AnimPresenter;
import com.norretor.commons.utils.NetworkUtils;
import com.norretor.wifibooster.speedtest.SpeedTestPresenter;
import com.norretor.wifibooster.speedtest.SpeedTestService;
import com.norretor.wifibooster.speedtest.SpeedTestView;
import com.norretor.wifibooster.util.AnimatorHelper;
import com.norretor.wifibooster.util.DataFormat;
import com.norretor.wifibooster.views.DashboardView;

public class SpeedTestAnimation extends AnimPresenter {

    private final String TAG = "SpeedTestAnimation";

    private DashboardView dashboard;
    private TextView logView;
    private TextView speedText;
    private ImageView netIcon;
    private SpeedTestService speedTester;
    private View progressView;
    private MatrixNativeAdView adView;
    private MatrixNativeAd nativeAd;
    /**
     * Read from the shared config in loadNativeAd and checked again in detach, where it selects
     * between the ad transition and a plain detach.
     */
    private NativeAdConfig adConfig;

    public SpeedTestAnimation(Context context) {
        super(context);
    }

    @Override
    public void detach() {
        // All four conditions must hold. With no config, a disabled ad, no ad built, or an ad
        // still loading, the base detach ends the presenter as usual.
        if (adConfig != null && adConfig.isEnabled() && nativeAd != null && nativeAd.isAdLoaded()) {
            android.util.Log.i(TAG, "finish: ");
            // The base detach is not called on this path, so the screen stays up and ends showing
            // the log text and the ad.
            playResultTransition();
        } else {
            super.detach();
        }
    }

    @Override
    public void attach(final Activity activity) {
        super.attach(activity);

        int textColor = ContextCompat.getColor(activity, R.color.wbt_speed_test_clock_text);
        int clockwiseColor = ContextCompat.getColor(activity, R.color.wbt_speed_test_clockwise);
        int innerColor = ContextCompat.getColor(activity, R.color.wbt_speed_test_inner_progress);
        int outerColor = ContextCompat.getColor(activity, R.color.wbt_speed_test_outer_progress);

        logView = (TextView) findView(R.id.logview);
        progressView = findView(R.id.log_progress);
        dashboard = (DashboardView) findView(R.id.dashboardView);
        speedText = (TextView) findView(R.id.tv_operators_ssid);
        netIcon = (ImageView) findView(R.id.net_icon);

        adView = (MatrixNativeAdView) findView(R.id.wbt_speedtest_view_ad);
        // Loading starts before the test. detach switches to the ad only if loading has finished
        // by the time the result arrives.
        loadNativeAd();

        // The gauge maximum is 200 * 1024 * 1024 = 209,715,200, on the same scale as the values
        // passed to setProgrsee below.
        dashboard.setMaxSize(200 * 1024 * 1024);

        // Each colour equal to -1 is skipped, and the dashboard keeps its own default for it.
        if (textColor != -1) {
            dashboard.setTextColor(textColor);
        }

        if (clockwiseColor != -1) {
            dashboard.setClockwiseColor(clockwiseColor);
        }

        if (innerColor != -1) {
            dashboard.setInnerProgressColor(innerColor);
        }

        if (outerColor != -1) {
            dashboard.setOuterProgressColor(outerColor);
        }

        startSpeedTest(activity);
    }

    @Override
    public void onDestroy() {
        if (speedTester != null) {
            speedTester.stop();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_anim_speed_test;
    }

    private void startSpeedTest(final Activity activity) {
        android.util.Log.i(TAG, "speedTest: ");

        // On Wi-Fi the label shows the SSID, or N/A when there is none; an exception while reading
        // it is printed and the label keeps its layout text.
        if (NetworkUtils.isWifiConnected(activity)) {
            try {
                String ssid = DataFormat.getWifiSsid(activity);
                speedText.setText(ssid != null ? ssid : "N/A");
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        } else if (NetworkUtils.isConnected(activity)) {
            String networkString = "N/A";
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // Types not listed, for example an unknown type, leave N/A; NETWORK_TYPE_HSPA, for
            // example, gives "3G".
            switch (tm.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkString = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkString = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkString = "4G";
                    break;
            }

            netIcon.setImageResource(R.drawable.wifibooster_signal);
            speedText.setText(String.format("%s %s",
                    activity.getString(R.string.speed_test_using), networkString));
        }

        netIcon.setImageResource(R.drawable.wifibooster_wifi_name);
        logView.setVisibility(View.VISIBLE);
        dashboard.setAlpha(1.0f);
        dashboard.startAnimation();

        // speedTester is assigned before startSearch is called, so onServerFound can reach it
        // through the field.
        speedTester = new SpeedTestPresenter(new SpeedTestView.SpeedTestViewAdapter() {
            @Override
            public void onDisconnected() {
                logView.setText(R.string.speed_test_error);
                progressView.setVisibility(View.GONE);
                // A disconnect calls the base detach directly and skips the ad transition in the
                // override.
                SpeedTestAnimation.super.detach();
            }

            @Override
            public void onSpeedResult(final double speed, String unit) {
                // The speed is scaled by 1024 * 1024: 2.5 becomes 2,621,440 and is formatted with
                // formatBitsPerSecond, while anything below 10 after truncation to long is shown
                // as N/A.
                float bps = (float)(speed * 1024f * 1024f);
                dashboard.setProgrsee(bps);
                // The same value goes into the shared config, so peekInstance must be non-null by
                // this time.
                WifiBoosterConfig.peekInstance().setProgress(bps);

                long speedbps = (long)bps;
                logView.setText(activity.getString(R.string.http_test_result, speedbps < 10 ? "N/A" : DataFormat.formatBitsPerSecond(speedbps)));
                progressView.setVisibility(View.GONE);
                // Goes through the overridden detach, so a loaded ad can take over the screen
                // here.
                SpeedTestAnimation.this.detach();
            }

            @Override
            public void onProgress(int pachetScor, int pachetTotal, double percentage, String pachetInd) {
                // Progress values are scaled the same way as the final speed, so gauge and text
                // move with each report.
                float bps = (float)(percentage * 1024f * 1024f);
                dashboard.setProgrsee(bps);
                WifiBoosterConfig.peekInstance().setProgress(bps);

                long speedbps = (long)bps;
                logView.setText(activity.getString(R.string.http_test_result, speedbps < 10 ? "N/A" : DataFormat.formatBitsPerSecond(speedbps)));
            }

            @Override
            public void onServerFound(String reason) {
                // Finding a server is the step that starts the download test.
                speedTester.startDownloadTest();
            }
        });
        // The search starts before the connection check below, so with no network at all it is
        // started and the presenter then detaches at once.
        speedTester.startSearch(activity);

        // This text stays until the first progress or result callback replaces it.
        logView.setText(R.string.speed_test_initializing);
        progressView.setVisibility(View.VISIBLE);

        // With no connection the error text replaces the initializing text, and the base detach
        // ends the presenter without the ad path.
        if (!NetworkUtils.isConnected(activity)) {
            logView.setText(R.string.speed_test_error);
            progressView.setVisibility(View.GONE);
            super.detach();
        }
    }

    /**
     * Hides logView and then shows it again. With the 200 ms set delay and 500 ms delay plus 250
     * ms run for each of the two steps, the transition takes about 1.7 seconds.
     */
    private void playResultTransition() {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(createHideAnimator(logView), createShowAnimator(logView));
        set.setStartDelay(200);
        set.start();
    }

    /**
     * Shrinks the target to zero size and fades it out over 250 ms, after a 500 ms delay, with an
     * overshoot curve.
     */
    private Animator createHideAnimator(View target) {
        Animator animator = AnimatorHelper.createAnimator(target, new OvershootInterpolator(),
                new PropertyValuesHolder[]{AnimatorHelper.alphaHolder(new float[]{1, 0}),
                        AnimatorHelper.scaleYHolder(1, 0), AnimatorHelper.scaleXHolder(1, 0)})
                .setDuration(250);
        animator.setStartDelay(500);
        return animator;
    }

    private void loadNativeAd() {
        android.util.Log.i(TAG, "loadNativeAd: ");
        adConfig = WifiBoosterConfig.peekInstance().getAdConfig();

        // The ad is built only when the config exists, is enabled and has a builder; otherwise
        // nativeAd stays null and detach never takes the ad path.
        if (adConfig != null && adConfig.isEnabled() && adConfig.getAdBuilder() != null) {
            MatrixNativeAdViewListener adListener = adConfig.getAdListener();

            // With no listener supplied, one whose image loaders do nothing is used, so the ad
            // view still gets a listener.
            if (adListener == null) {
                adListener = new MatrixNativeAdViewListener() {
                    @Override
                    public void loadIcon(String url, ImageView view) {

                    }

                    @Override
                    public void loadBanner(String url, ImageView view) {

                    }

                    @Override
                    public void loadAdChoice(String url, ImageView view) {

                    }
                };
            }

            nativeAd = adConfig.getAdBuilder()
                    .setAdView(adView, adListener)
                    .setTemplateStyle(TemplateStyle.INFEED_1)
                    .setListener(new MatrixNativeAdAbsListener() {
                        @Override
                        public void onAdLoaded(GenericNativeAd genericNativeAd) {
                            super.onAdLoaded(genericNativeAd);
                            android.util.Log.i(TAG, "onAdLoaded: ");
                            // The loaded ad stays hidden until the end of the show animation makes
                            // it visible.
                            adView.setVisibility(View.GONE);
                        }
                    }).build();

            // nativeAd is assigned before load runs, so detach can check isAdLoaded while loading
            // is still in progress.
            nativeAd.load();
        }
    }

    /**
     * The reverse of createHideAnimator, with the same delay, duration and curve. When it ends,
     * the ad view becomes visible and the dashboard is removed from the layout.
     */
    private Animator createShowAnimator(final View target) {
        Animator animator = AnimatorHelper.createAnimator(target, new OvershootInterpolator(),
                new PropertyValuesHolder[]{AnimatorHelper.alphaHolder(new float[]{0, 1}),
                        AnimatorHelper.scaleYHolder(0, 1), AnimatorHelper.scaleXHolder(0, 1)})
                .setDuration(250);
        animator.setStartDelay(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                adView.setVisibility(View.VISIBLE);
                dashboard.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        return animator;
    }

}
