/*
 * Single shared instance that decides what happens when the user asks to exit. initialize stores
 * the config and may preload an interstitial. Each exit request then hides or shows a native view,
 * shows the interstitial, opens NativeAdActivity or starts the configured fallback activity.
 * initialize must run before onExitRequested, because every branch reads the stored config and
 * context. The context is held weakly, so launchFallbackActivity does nothing once it has been
 * collected.
 */
package valvinex.exitad;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.calrevel.interstitial.MatrixInterstitialAd;

import java.lang.ref.WeakReference;

public class ExitAdManager {
    private WeakReference<Context> contextRef;
    private ExitAdConfig config;
    private MatrixInterstitialAd interstitialAd;
    private ExitNativeAdView nativeView;
    public static volatile ExitAdManager instance;

    private ExitAdManager() {
    }

    /**
     * Locks on the class on every call, so concurrent first calls still create only one instance.
     */
    public static ExitAdManager getInstance() {
        synchronized (ExitAdManager.class) {
            if (instance == null) {
                instance = new ExitAdManager();
            }
            return instance;
        }
    }

    public ExitAdManager initialize(Context context, ExitAdConfig config) {
        this.contextRef = new WeakReference<>(context);
        this.config = config;
        preloadInterstitial();
        return this;
    }

    public ExitAdConfig getConfig() {
        return config;
    }

    public void destroy() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }

        if (this.nativeView != null){
            this.nativeView.destroy();
        }
    }

    /**
     * Acts only after the interstitial has been shown: it reloads the ad for the next exit and
     * starts the fallback activity.
     */
    public void reloadInterstitial() {
        if (this.interstitialAd != null && this.interstitialAd.isAdShowed()) {
            interstitialAd.reload();
            launchFallbackActivity();
        }
    }

    /**
     * Example: with type "it" and an interstitial that is loaded but not yet shown, the
     * interstitial path runs. Type "nt" with image id 2 opens NativeAdActivity, image id 3 shows
     * the native view if it is hidden, and anything else starts the fallback activity.
     */
    public void onExitRequested() {
        if (tryShowNativeView()) return;

        if (interstitialAd != null && !interstitialAd.isAdShowed() && interstitialAd.isAdLoaded() &&
                "it".equals(config.getAdType())) {
            showInterstitialOrFallback();
        } else if (config != null && "nt".equals(config.getAdType()) && matchesIconResId(2)){
            contextRef.get().startActivity(new Intent(contextRef.get(), NativeAdActivity.class));
        } else if (matchesIconResId(3)){
            if (nativeView != null) {
                if (!nativeView.isShowing()) {
                    nativeView.show();
                    // Readiness is cleared on show and set again 250 ms later on the calling
                    // thread's looper, so an exit press inside that window is consumed without
                    // hiding the view.
                    nativeShowReady = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nativeShowReady = true;
                        }
                    }, 250);
                }
            }
        } else {
            launchFallbackActivity();
        }

    }

    private boolean matchesIconResId(int iconResId) {
        return config != null && config.getImageResId() == iconResId;
    }

    private boolean nativeShowReady = false;

    /**
     * Returns true whenever the native view is visible, which consumes the exit request; it hides
     * the view only once the post-show delay has passed.
     */
    private boolean tryShowNativeView() {
        if (nativeView != null && nativeView.isShowing()){
            if (nativeShowReady){
                nativeView.hide();
                nativeShowReady = false;
            }

            return true;
        }

        return false;
    }

    private void preloadInterstitial() {
        if (config != null && config.isEnabled() &&
                "it".equals(config.getAdType()) &&
                !matchesIconResId(3)) {

            loadInterstitial();
        }
    }

    private void loadInterstitial() {
        MatrixInterstitialAd.Builder builder = config.getInterstitialBuilder();
        if (builder == null) return;
        interstitialAd = builder
                .setAdPlacementName("exit")
                .build();
        interstitialAd.load();
    }

    /**
     * Shows only with a network connection and a loaded ad; otherwise the fallback activity is
     * started instead.
     */
    private void showInterstitialOrFallback() {
        if (ExitUtils.isNetworkConnected(contextRef.get()) && interstitialAd.isAdLoaded()) {
            if (interstitialAd != null) {
                interstitialAd.show();
            }
        } else {
            launchFallbackActivity();
        }
    }

    private void launchFallbackActivity() {
        Context context = contextRef.get();
        if (context != null && config != null) {
            context.startActivity(new Intent(context, config.getActivityClass()));
        }
    }
}
