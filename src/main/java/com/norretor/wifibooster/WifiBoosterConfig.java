/*
 * Holds the booster's process-wide settings: the mode, finish listener, back behaviour, ad config
 * and three animation presenters. getInstance creates the single instance on first call, while
 * peekInstance returns it or null. The activity, fragment and presenters read the config through
 * peekInstance, so getInstance and any setters must run before start. Each presenter is created
 * lazily with the context of its first request and returned for every later request.
 */
package com.norretor.wifibooster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norretor.commons.anim.AnimPresenter;

public class WifiBoosterConfig {

    /**
     * MODE_FULL runs all three steps; each of the other modes runs only its own step.
     */
    public static final int MODE_FULL = 0;
    public static final int MODE_SECURITY = 1;
    public static final int MODE_BOOST = 2;
    public static final int MODE_SPEEDTEST = 3;
    /**
     * Set by the first getInstance call and never cleared here.
     */
    private static WifiBoosterConfig instance;

    private int mode = MODE_FULL;
    private OnFinishListener finishListener;
    private boolean backEnabled = true;
    private Class activityClass;
    private NativeAdConfig adConfig;

    private AnimPresenter securityCheckAnim;
    private AnimPresenter signalBoostAnim;
    private AnimPresenter speedTestAnim;

    /**
     * Overwritten with each scaled speed value that the speed test reports.
     */
    private float progress = 0;

    private WifiBoosterConfig() {

    }

    public static WifiBoosterConfig getInstance() {
        if (instance == null) {
            instance = new WifiBoosterConfig();
        }
        return instance;
    }

    public static WifiBoosterConfig peekInstance() {
        return instance;
    }

    public AnimPresenter getSecurityCheckAnim(Context c) {
        if (securityCheckAnim == null) {
            // Built once with the first caller's context; later calls get this same object,
            // whatever context they pass.
            securityCheckAnim = new SecurityCheckAnimation(c);
        }

        return securityCheckAnim;
    }

    /**
     * @param mode set the mode
     * @return WifiBoosterConfig
     */

    public WifiBoosterConfig setMode(int mode) {
        // Read by the activity in onCreate, so a change after start does not affect a run already
        // going.
        this.mode = mode;
        return this;
    }

    /**
     * @param listener set the finish listener
     * @return WifiBoosterConfig
     */

    public WifiBoosterConfig setFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
        return this;
    }

    /**
     * @param enabled set whether back is enabled; true by default
     * @return WifiBoosterConfig
     */

    public WifiBoosterConfig setBackEnabled(boolean enabled) {
        this.backEnabled = enabled;
        return this;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public AnimPresenter getSignalBoostAnim(Context c) {
        if (signalBoostAnim == null) {
            signalBoostAnim = new SignalBoostAnimation(c);
        }

        return signalBoostAnim;
    }

    public int getMode() {
        return this.mode;
    }

    public AnimPresenter getSpeedTestAnim(Context context) {
        if (speedTestAnim == null) {
            speedTestAnim = new SpeedTestAnimation(context);
        }
        return speedTestAnim;
    }

    public Class getActivityClass() {
        return activityClass;
    }

    /**
     * Opens the booster activity, which reads this config once when it is created.
     */
    public void start(Context c) {
        c.startActivity(new Intent(c, WifiBoosterActivity.class));
    }

    public OnFinishListener getFinishListener() {
        return this.finishListener;
    }

    public boolean isBackEnabled() {
        return this.backEnabled;
    }

    public NativeAdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * The activity passes wasConnected as connectionIsCooled and disconnected as justDisconnected.
     */
    public interface OnFinishListener {
        void onFinish(Activity activity, boolean connectionIsCooled, boolean justDisconnected);
    }

}
