/*
 * Collects ad settings for the splash flow. Callers chain the public with-methods, while
 * package-private setters and getters carry the target activity, intent and event callback for
 * code in this package. Defaults apply until overridden: template "nt", load mode "manual", a
 * 5-second delay, one repeat, timeout 0, and enabled and auto-start both true.
 */
package net.valvinex.support.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrevel.interstitial.MatrixInterstitialAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdViewListener;

public class SplashAdConfig {

    /**
     * withTemplateName takes a NonNull argument, which keeps the NonNull promise of
     * getTemplateName.
     */
    private String templateName = "nt";
    private boolean enabled = true;
    private Class<? extends Activity> activityClass;
    private Intent intent;
    private TextTarget callback;
    private MatrixNativeAd.Builder nativeBuilder;
    private MatrixNativeAdViewListener imageLoader;
    private MatrixInterstitialAd.Builder interstitialBuilder;
    /**
     * Kept as a plain string; nothing here checks its value.
     */
    private String loadMode = "manual";
    private String title;
    private int delaySeconds = 5;
    private int repeatCount = 1;
    /**
     * Stays 0 until withTimeout is called.
     */
    private int timeout;
    private boolean isAutoStart = true;

    @NonNull
    String getTemplateName() {
        return templateName;
    }

    public SplashAdConfig withTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Either ad builder may be null; the getters return whatever was stored, so readers must check
     * for null.
     */
    public SplashAdConfig withInterstitialBuilder(@Nullable MatrixInterstitialAd.Builder interstitialBuilder) {
        this.interstitialBuilder = interstitialBuilder;
        return this;
    }

    public SplashAdConfig withNativeBuilder(@Nullable MatrixNativeAd.Builder nativeBuilder) {
        this.nativeBuilder = nativeBuilder;
        return this;
    }

    public SplashAdConfig withImageLoader(MatrixNativeAdViewListener imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public SplashAdConfig withTemplateName(@NonNull String name) {
        this.templateName = name;
        return this;
    }

    /**
     * These setters are package-private, so only code in this package fills in the launch target
     * and the callback.
     */
    void setIntent(Intent intent) {
        this.intent = intent;
    }

    void setActivityClass(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    void setCallback(TextTarget callback) {
        this.callback = callback;
    }

    /**
     * Fails fast with a RuntimeException when no loader was supplied through withImageLoader,
     * instead of handing null to the ad view code.
     */
    MatrixNativeAdViewListener getImageLoader() {
        if (imageLoader == null) {
            throw new RuntimeException("Please call method SplashAdConfig.setImageLoader");
        }
        return imageLoader;
    }

    public SplashAdConfig withTitle(String title) {
        this.title = title;
        return this;
    }

    public SplashAdConfig withLoadMode(String loadMode) {
        this.loadMode = loadMode;
        return this;
    }

    boolean isEnabled() {
        return enabled;
    }

    MatrixInterstitialAd.Builder getInterstitialBuilder() {
        return interstitialBuilder;
    }

    MatrixNativeAd.Builder getNativeBuilder() {
        return nativeBuilder;
    }

    Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    Intent getIntent() {
        return intent;
    }

    int getTimeout() {
        return timeout;
    }

    String getTitle() {
        return title;
    }

    String getLoadMode() {
        return loadMode;
    }

    int getDelaySeconds() {
        return delaySeconds;
    }

    int getRepeatCount() {
        return repeatCount;
    }

    /**
     * Lazily installs a no-op target, so callers never get null and can call logEvent without
     * checking.
     */
    TextTarget getCallback() {
        if (callback == null) {
            callback = new TextTarget() {
                @Override
                public void logEvent(String event) {
                }
            };
        }
        return callback;
    }

    boolean isAutoStart() {
        return isAutoStart;
    }

}
