/*
 * Hosts one animation presenter chosen by mode, and turns the end of its animation into the
 * matching WifiBoostCallback call. The activity calls showMode before committing the fragment,
 * which both stores the mode and sets the presenter. Presenters come from the shared config, so
 * every fragment shown for a given mode reuses the same presenter instance.
 */
package com.norretor.wifibooster;

import android.content.Context;

import com.norretor.commons.anim.AnimFragment;
import com.norretor.commons.anim.AnimPresenter;

public class WifiBoostFragment extends AnimFragment {

    private WifiBoostCallback callback;
    private int mode;
    /**
     * Read once when the fragment is created, so getInstance must have been called before.
     */
    private WifiBoosterConfig config = WifiBoosterConfig.peekInstance();

    public WifiBoostFragment() {

    }

    @Override
    protected int getContainerId() {
        return R.id.layout_anim;
    }

    public void showMode(Context context,int mode) {
        this.mode = mode;
        switch (mode) {
            // MODE_FULL and unknown modes fall to the default branch and set no presenter.
            case WifiBoosterConfig.MODE_BOOST:
                setPresenter(config.getSignalBoostAnim(context));
                break;
            case WifiBoosterConfig.MODE_SECURITY:
                setPresenter(config.getSecurityCheckAnim(context));
                break;
            case WifiBoosterConfig.MODE_SPEEDTEST:
                setPresenter(config.getSpeedTestAnim(context));
                break;
            default:
                break;
        }
    }

    public void setCallback(WifiBoostCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_wifi_boost;
    }

    @Override
    public void onAnimStop() {
        super.onAnimStop();
        // Without a callback, the end of the animation is ignored.
        if (callback == null) {
            return;
        }

        switch (mode) {
            case WifiBoosterConfig.MODE_BOOST:
                callback.onSignalBoostFinished();
                break;
            case WifiBoosterConfig.MODE_SECURITY:
                callback.onSecurityCheckFinished();
                break;
            case WifiBoosterConfig.MODE_SPEEDTEST:
                callback.onSpeedTestFinished();
                break;
            // MODE_FULL reports the same event as the speed test.
            case WifiBoosterConfig.MODE_FULL:
                callback.onSpeedTestFinished();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Only the speed-test presenter is told about destruction here, which stops its running
        // test. getSpeedTestAnim returns the cached instance and creates one only if none exists
        // yet.
        if (mode == WifiBoosterConfig.MODE_SPEEDTEST) {
            AnimPresenter presenter = config.getSpeedTestAnim(getContext());
            if (presenter != null) {
                presenter.onDestroy();
            }
        }
        super.onDestroy();
    }
}
