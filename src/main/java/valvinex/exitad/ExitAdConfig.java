/*
 * Immutable settings for the exit ad flow, copied field by field from ExitAdConfigBuilder when
 * build is called and then read through getters, mainly by ExitAdManager. The builder gives every
 * field a default, and only some fields have setters, so the others keep those defaults in a built
 * config. Object references such as the native ad list, the ad builders and the anchor view are
 * shared with the builder, not copied.
 */
package valvinex.exitad;

import android.app.Activity;
import android.view.View;

import com.calrevel.interstitial.MatrixInterstitialAd;
import com.calrevel.nativead.MatrixNativeAd;
import com.calrevel.nativead.MatrixNativeAdViewListener;

import java.util.ArrayList;

public class ExitAdConfig {
    private boolean enabled;
    /**
     * ExitAdManager compares this value with 2 and 3 to pick its native exit paths.
     */
    private int imageResId;
    /**
     * ExitAdManager compares this with "it" for the interstitial path and with "nt" for the
     * NativeAdActivity path.
     */
    private String adType;
    private int titleColor;
    private boolean loadOnShow;
    private boolean autoDismiss;
    private String buttonText;
    private int buttonTextColor;
    private int buttonBackgroundRes;
    private int layoutHeight;
    private ExitAdPresenter presenter;
    private MatrixNativeAdViewListener nativeAdListener;
    private MatrixNativeAd.Builder nativeBuilder;
    private ArrayList<ExitActionItem> nativeAdList;
    private MatrixInterstitialAd.Builder interstitialBuilder;
    /**
     * Activity that ExitAdManager starts as the fallback exit screen when no ad is shown.
     */
    private Class<? extends Activity> activityClass;
    private View anchorView;

    /**
     * Copies each builder field, so later primitive or String changes on the same builder do not
     * affect this config; only the shared object references can still change underneath it.
     */
    public ExitAdConfig(ExitAdConfigBuilder builder) {
        this.enabled = builder.enabled;
        this.adType = builder.adType;
        this.interstitialBuilder = builder.interstitialBuilder;
        this.activityClass = builder.activityClass;
        this.imageResId = builder.imageResId;
        this.buttonBackgroundRes = builder.buttonBackgroundRes;
        this.layoutHeight = builder.layoutHeight;
        this.titleColor = builder.titleColor;
        this.loadOnShow = builder.loadOnShow;
        this.buttonText = builder.buttonText;
        this.buttonTextColor = builder.buttonTextColor;
        this.autoDismiss = builder.autoDismiss;
        this.nativeAdListener = builder.nativeAdListener;
        this.nativeBuilder = builder.nativeBuilder;
        this.nativeAdList = builder.nativeAdList;
        this.anchorView = builder.anchorView;
        this.presenter = builder.presenter;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getAdType() {
        return adType;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    public MatrixNativeAdViewListener getNativeAdListener() {
        return nativeAdListener;
    }

    public MatrixNativeAd.Builder getNativeBuilder() {
        return nativeBuilder;
    }

    public MatrixInterstitialAd.Builder getInterstitialBuilder() {
        return interstitialBuilder;
    }

    public boolean isLoadOnShow() {
        return loadOnShow;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getButtonBackgroundRes() {
        return buttonBackgroundRes;
    }

    /**
     * Returns the same list instance that was given to the builder, or null when none was set.
     */
    public ArrayList<ExitActionItem> getNativeAdList() {
        return nativeAdList;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public ExitAdPresenter getPresenter() {
        return presenter;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    /**
     * Fluent builder; each setter returns this builder so calls can be chained before build.
     */
    public static class ExitAdConfigBuilder {
        private boolean enabled = true;
        private int imageResId;
        /**
         * With this default, a config built with only an interstitial builder set preloads an
         * interstitial, because enabled defaults to true and imageResId to 0, not 3.
         */
        private String adType = "it";
        private MatrixInterstitialAd.Builder interstitialBuilder;
        private Class<? extends Activity> activityClass = StrategyExitActivity.class;
        private int buttonBackgroundRes = -1;
        private int titleColor = -1;
        private int layoutHeight = -1;
        private boolean loadOnShow;
        private String buttonText = "";
        private int buttonTextColor = 5;
        private boolean autoDismiss = false;
        private MatrixNativeAdViewListener nativeAdListener;
        private MatrixNativeAd.Builder nativeBuilder;
        private ArrayList<ExitActionItem> nativeAdList;
        private View anchorView;
        private ExitAdPresenter presenter;

        /**
         * This value later drives ExitAdManager: 2 together with ad type "nt" opens
         * NativeAdActivity, and 3 turns off interstitial preloading and selects the native view
         * path.
         */
        public ExitAdConfigBuilder setImageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        public ExitAdConfigBuilder setNativeBuilder(MatrixNativeAd.Builder nativeBuilder) {
            this.nativeBuilder = nativeBuilder;
            return this;
        }

        public ExitAdConfigBuilder setNativeAdListener(MatrixNativeAdViewListener nativeAdListener) {
            this.nativeAdListener = nativeAdListener;
            return this;
        }

        /**
         * The list is stored by reference, so items added to it after build also appear in the
         * built config.
         */
        public ExitAdConfigBuilder setNativeAdList(ArrayList<ExitActionItem> nativeAdList) {
            this.nativeAdList = nativeAdList;
            return this;
        }

        /**
         * When false, ExitAdManager.initialize does not preload an interstitial.
         */
        public ExitAdConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values.
         */
        public ExitAdConfig build() {
            return new ExitAdConfig(this);
        }

        public ExitAdConfigBuilder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public ExitAdConfigBuilder setLoadOnShow(boolean loadOnShow) {
            this.loadOnShow = loadOnShow;
            return this;
        }

    }
}
