/*
 * Drives the Wi-Fi booster flow from the mode in the shared config, moving through up to three
 * fragment steps and ending on a done screen. In MODE_FULL the order is security check, signal
 * boost, speed test, and each step's finish callback starts the next; single modes run one step
 * and then show done. A network-state receiver shows done on the first loss of connectivity, after
 * which every finish callback returns early. A cooldown time, saved after each signal boost, makes
 * onCreate send boost and full runs straight to done while the cooldown is active.
 */
package com.norretor.wifibooster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norretor.commons.FeatureType;
import com.norretor.commons.utils.NetworkUtils;
import com.norretor.commons.views.EnterCoolHookView;

public class WifiBoosterActivity extends AppCompatActivity implements WifiBoostCallback {

    private TextView titleView;
    private int mode;
    private WifiBoosterConfig config;
    /**
     * Set on the first disconnect, so repeated broadcasts do not rebuild the done screen.
     */
    private boolean disconnectHandled = false;
    private boolean disconnected = false;
    private WifiStateReceiver wifiReceiver = new WifiStateReceiver();
    /**
     * Set only when a run is skipped for cooldown; passed to the finish listener as
     * connectionIsCooled.
     */
    private boolean wasConnected = false;
    private boolean receiverRegistered = false;
    private FragmentManager fragmentManager;
    private CoolerPrefs connectivityHelper;

    static {
        // Lets widgets use vector drawables from resources; it runs once, when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onSecurityCheckFinished() {
        // After a disconnect the done screen is already showing, so the next step is not started.
        if (disconnected) {
            return;
        }
        if (mode == WifiBoosterConfig.MODE_SECURITY) {
            showDone();
            return;
        }
        showWifiAcceleration();
    }

    @Override
    public void onSignalBoostFinished() {
        if (disconnected) {
            return;
        }
        // The time is saved before branching, so a full run also starts the cooldown, not only
        // MODE_BOOST.
        connectivityHelper.setLastCooldownTime(System.currentTimeMillis());
        if (mode == WifiBoosterConfig.MODE_BOOST) {
            showDone();
            return;
        }
        showSpeedTest();
    }

    @Override
    public void onSpeedTestFinished() {
        if (disconnected) {
            return;
        }
        showDone();
    }

    @Override
    public void onBackPressed() {
        // With back disabled, the back key does nothing.
        if (config.isBackEnabled()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_booster);

        config = WifiBoosterConfig.peekInstance();

        // The config exists only after getInstance has been called; without it the activity closes
        // at once.
        if (config == null) {
            finish();
            return;
        }

        mode = config.getMode();

        initToolbar();

        // This action is a sticky broadcast, so the receiver can run right after registering with
        // the current state and show done at once if there is no connection.
        registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        receiverRegistered = true;

        connectivityHelper = new CoolerPrefs(this);

        // While cooling down, boost and full runs skip every step; security and speed-test runs
        // are not affected.
        if (connectivityHelper.isCoolingDown() &&
                (mode == WifiBoosterConfig.MODE_BOOST || mode == WifiBoosterConfig.MODE_FULL)) {

            wasConnected = true;
            // Only a boost run gets a title on this path.
            if (mode == WifiBoosterConfig.MODE_BOOST) {
                titleView.setText(R.string.wifi_acceleration);
            }
            // showDone does not use fragmentManager, which is still unset here.
            showDone();
            return;
        }

        // The footer with the step icons is shown only in full mode.
        if (mode != WifiBoosterConfig.MODE_FULL) {
            findViewById(R.id.layout_footer).setVisibility(View.INVISIBLE);
        }

        fragmentManager = getSupportFragmentManager();

        // Any mode other than security, full or boost, including MODE_SPEEDTEST, goes to the speed
        // test.
        if (mode == WifiBoosterConfig.MODE_SECURITY || mode == WifiBoosterConfig.MODE_FULL) {
            showSecurityCheck();
        } else if (mode == WifiBoosterConfig.MODE_BOOST) {
            showWifiAcceleration();
        } else {
            showSpeedTest();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (receiverRegistered) {
                unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {
        titleView = findViewById(R.id.tv_toolbar_title);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // The up arrow appears only when back is enabled; tapping it finishes the activity through
        // onOptionsItemSelected.
        if (actionBar != null & config.isBackEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    /**
     * Marks the speed-test icon as pressed and replaces whatever fragment is in layout_fragment.
     */
    private void showSpeedTest() {
        titleView.setText(R.string.speed_test);
        ImageView speedTest = findViewById(R.id.iv_speed_test);
        speedTest.setImageResource(R.drawable.wifibooster_speed_test_pressed);
        WifiBoostFragment f = new WifiBoostFragment();
        f.showMode(this, WifiBoosterConfig.MODE_SPEEDTEST);
        f.setCallback(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.layout_fragment, f);
        transaction.commit();
    }

    /**
     * Called from onCreate, a finish callback or the disconnect receiver. It hides the fragment
     * area and the footer instead of removing the fragment. When the hook animation ends, the
     * finish listener decides what happens next; with no listener, the configured activity class
     * is started with a flag extra and this activity finishes.
     */
    private void showDone() {
        findViewById(R.id.layout_fragment).setVisibility(View.GONE);
        findViewById(R.id.layout_footer).setVisibility(View.GONE);

        EnterCoolHookView done = findViewById(R.id.view_done);
        done.setVisibility(View.VISIBLE);
        done.setEnterCoolHookViewListener(new EnterCoolHookView.OnHookEnd() {
            @Override
            public void onHookEnd() {
                WifiBoosterConfig.OnFinishListener listener = config.getFinishListener();
                if (listener != null) {
                    listener.onFinish(WifiBoosterActivity.this, wasConnected, disconnected);
                } else {
                    startActivity(new Intent(WifiBoosterActivity.this, config.getActivityClass())
                            .putExtra("flag", FeatureType.WIFI_BOOSTER));
                    finish();
                }
            }
        });
    }

    private void showSecurityCheck() {
        titleView.setText(R.string.security_test);
        ImageView security = findViewById(R.id.iv_security_check);
        security.setImageResource(R.drawable.wifibooster_check_pressed);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        WifiBoostFragment f = new WifiBoostFragment();
        f.showMode(this, WifiBoosterConfig.MODE_SECURITY);
        f.setCallback(this);
        // The first step uses add because the container starts empty; later steps replace it.
        transaction.add(R.id.layout_fragment, f);
        transaction.commit();
    }

    /**
     * Marks the boost icon as pressed and replaces the current fragment with the boost step.
     */
    private void showWifiAcceleration() {
        titleView.setText(R.string.wifi_acceleration);
        ImageView signalBoost = findViewById(R.id.iv_signal_boost);
        signalBoost.setImageResource(R.drawable.wifibooster_boost_pressed);
        WifiBoostFragment f = new WifiBoostFragment();
        f.showMode(this, WifiBoosterConfig.MODE_BOOST);
        f.setCallback(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.layout_fragment, f);
        transaction.commit();
    }

    private class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a lost connection is acted on, and only once; a later reconnect changes
            // nothing.
            if (!NetworkUtils.isConnected(context)) {
                if (disconnectHandled) {
                    return;
                }
                disconnectHandled = true;
                disconnected = true;
                showDone();
            }
        }
    }
}
