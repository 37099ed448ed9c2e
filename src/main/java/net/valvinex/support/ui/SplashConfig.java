/*
 * Builder-style holder of splash and onboarding settings. Public setters return this for chaining,
 * and package-private getters are read by SplashActivity. Fields that are never set keep the Java
 * defaults null, 0 and false. SplashActivity treats 0 resource ids and null styles as "use the
 * built-in resource" and null text as "use the application label or an empty slogan".
 */
package net.valvinex.support.ui;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public class SplashConfig {

    /**
     * 1 selects the style-2 layouts; every other value, including the default 0, selects style 1.
     */
    private int style;
    private Class<? extends Activity> nextActivity;
    private Intent nextIntent;

    /**
     * buildPages replaces this list and may insert the splash page at its front.
     */
    private List<OnboardingItem> pages;

    /**
     * Image shown on the splash page. SplashActivity also passes it to the ad loader's withTimeout
     * when the loader has no timeout.
     */
    private int imageRes;
    /**
     * Values of 0 or less make createSplashPage use appName instead of this string resource.
     */
    private int appNameRes;
    private String appName;
    private int sloganRes;
    private String slogan;
    private TextConfig appNameConfig;
    private TextConfig sloganConfig;
    private TextConfig acceptConfig;
    /**
     * When true, the accept button is shown and no splash page is inserted.
     */
    private boolean skipOnboarding;
    private int indicatorStyle;

    private TextTarget policyTextTarget;

    int getStyle() {
        return style;
    }

    public SplashConfig setStyle(int style) {
        this.style = style;
        return this;
    }

    public SplashConfig setNextActivity(Class<? extends Activity> nextActivity) {
        this.nextActivity = nextActivity;
        return this;
    }

    public SplashConfig setPages(List<OnboardingItem> pages) {
        this.pages = pages;
        return this;
    }

    public SplashConfig setSloganConfig(TextConfig sloganConfig) {
        this.sloganConfig = sloganConfig;
        return this;
    }

    List<OnboardingItem> getPages() {
        return pages;
    }

    public SplashConfig setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    Class<? extends Activity> getNextActivity() {
        return nextActivity;
    }

    public SplashConfig setSloganRes(int sloganRes) {
        this.sloganRes = sloganRes;
        return this;
    }

    Intent getNextIntent() {
        return nextIntent;
    }

    int getImageRes() {
        return imageRes;
    }

    int getSloganRes() {
        return sloganRes;
    }

    String getSlogan() {
        return slogan;
    }

    int getAppNameRes() {
        return appNameRes;
    }

    String getAppName() {
        return appName;
    }

    TextConfig getAppNameConfig() {
        return appNameConfig;
    }

    TextConfig getSloganConfig() {
        return sloganConfig;
    }

    TextConfig getAcceptConfig() {
        return acceptConfig;
    }

    boolean isSkipOnboarding() {
        return skipOnboarding;
    }

    int getIndicatorStyle() {
        return indicatorStyle;
    }

    TextTarget getPolicyTextTarget() {
        return policyTextTarget;
    }
}
