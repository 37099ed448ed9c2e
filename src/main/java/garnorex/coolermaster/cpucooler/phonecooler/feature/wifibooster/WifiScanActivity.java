/*
 * Shows an animated Wi-Fi scan, then hands the user to the system network picker. Once the
 * coarse-location permission is confirmed, startScanning runs three timed tracks together. An
 * 11-second percentage count ends by opening the picker. An intro scale leads into the radar spin
 * and pulse. A 3.5-second delay lists up to three scanned network names and starts the
 * slide-and-lock sequence. Scan results arrive asynchronously through RegisterResultWifi into
 * shared fields that collectSsids reads. Back presses are ignored, and on return from the picker
 * onResume opens WifiBoosterActivity if Wi-Fi and internet are both up and otherwise closes.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;
import garnorex.coolermaster.cpucooler.phonecooler.util.animation.SimpleAnimatorListener;
import garnorex.coolermaster.cpucooler.phonecooler.views.textview.CountAnimationTextView;

import java.util.ArrayList;
import java.util.List;

public class WifiScanActivity extends BaseActivity implements InternetConnectivityListener {
    @BindView(R.id.iv_scan_rada)
    ImageView ivScanRadar;
    @BindView(R.id.tv_value_scan_new)
    CountAnimationTextView tvValueScan;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.iv_center)
    ImageView ivCenter;
    @BindView(R.id.layout_message)
    View layoutMessage;
    @BindView(R.id.tv_wifi_1)
    TextView tvWifi1;
    @BindView(R.id.tv_wifi_2)
    TextView tvWifi2;
    @BindView(R.id.tv_wifi_3)
    TextView tvWifi3;
    @BindView(R.id.iv_lock_1)
    ImageView ivLock1;
    @BindView(R.id.iv_lock_2)
    ImageView ivLock2;
    @BindView(R.id.iv_lock_3)
    ImageView ivLock3;
    @BindView(R.id.iv_connected_1)
    ImageView ivConnected1;
    @BindView(R.id.iv_connected_2)
    ImageView ivConnected2;
    @BindView(R.id.iv_connected_3)
    ImageView ivConnected3;

    private WifiManager wifiManager;
    /**
     * Read once in onCreate and used to mark the currently connected network in the list.
     */
    private WifiInfo connectionInfo;
    /**
     * Rebuilt from scratch on each collectSsids call; it holds unique names in scan-result order.
     */
    private ArrayList<String> ssidList;
    private RegisterResultWifi scanReceiver;
    private InternetAvailabilityChecker connectivityChecker;
    private ValueAnimator radarAnimator;
    private AnimatorSet pulseAnimator;

    /**
     * Written only by RegisterResultWifi, together with scanResults; it stays 0 until the first
     * scan broadcast arrives.
     */
    private int scanResultCount = 0;
    private List<ScanResult> scanResults = new ArrayList<>();
    /**
     * Which lock icon, from 1 to 3, spins next in the slide-and-lock chain.
     */
    private int lockIndex = 1;
    /**
     * Set just before the picker opens; only then does onResume decide where to go next.
     */
    private boolean returnedFromSettings = false;
    /**
     * Starts true, so before any connectivity callback the onResume decision depends on the Wi-Fi
     * check alone.
     */
    private boolean internetConnected = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_wifi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getSystemService can return null, and every later use of wifiManager checks for that.
        if (wifiManager != null) {
            connectionInfo = wifiManager.getConnectionInfo();
        }

        scanReceiver = new RegisterResultWifi();
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registered before any scan is requested, so the broadcast triggered by startScan in
        // collectSsids is caught. It is unregistered in onDestroy.
        registerReceiver(scanReceiver, filter);

        // May call startScanning synchronously when the permission is already held; the
        // connectivity listener is added right after.
        checkLocationPermission();
        initConnectivityChecker();
    }

    /**
     * Requests the location permission when needed, otherwise starts scanning
     */
    private void checkLocationPermission() {
        // Below Android 6.0 there is no runtime check and scanning starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
                return;
            }
        }
        startScanning();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is checked for length because it can be empty. Any other request code also
        // falls to finish.
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScanning();
        } else {
            // permission denied, close this screen
            finish();
        }
    }

    private void startScanning() {
        // The first collection mainly triggers a scan; its results are read by the second
        // collection after the delay.
        prepareScan();

        // start animations
        startCountAnimation();
        playIntroAnimation();

        // show the scanned networks after a short delay
        new Handler().postDelayed(() -> WifiScanActivity.this.onScanTimeout(), 3500);
    }

    private void onScanTimeout() {
        collectSsids();
        populateWifiList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // False on the first resume after onCreate, so nothing happens until the picker has been
        // opened.
        if (returnedFromSettings) {
            // if the user has connected to a wifi network, open the booster screen
            if (CommonUtils.isWifiConnected(this) && internetConnected) {
                AppPreferences.getInstance().setLastWifiBoostTime(0);

                Intent intent = new Intent();
                intent.setClass(this, WifiBoosterActivity.class);
                startActivity(intent);

                finish();
            } else {
                //kill this activity if user has not connected to wifi
                finish();
            }
        }
    }

    /**
     * Opens the system wifi network picker
     */
    private void openWifiSettings() {
        // Set before the launch, so the resume that follows the return from the picker takes the
        // decision branch. If no activity handles the action, the screen closes.
        returnedFromSettings = true;
        try {
            startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Each animator is still null if its animation never started, for example when the
        // permission was denied.
        if (radarAnimator != null) {
            radarAnimator.cancel();
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        connectivityChecker.removeInternetConnectivityListener(this);
        if (scanReceiver != null) {
            unregisterReceiver(scanReceiver);
        }
        super.onDestroy();
    }

    private void startRadarRotation() {
        // Animating rotation from 360 to 0 spins the radar counter-clockwise, one full turn every
        // 800 ms after a 100 ms start delay, until onDestroy cancels it.
        ValueAnimator objectAnimator = ObjectAnimator.ofFloat(ivScanRadar, "rotation", 360f, 0f);
        objectAnimator.setStartDelay(100);
        objectAnimator.setDuration(800);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.start();
        radarAnimator = objectAnimator;

        ivScanRadar.setVisibility(View.VISIBLE);
    }

    /**
     * Count from 0 to 100 for 11s, then redirect to wifi settings
     */
    private void startCountAnimation() {
        // The end callback is what moves the flow on: when the count finishes, the system picker
        // opens.
        tvValueScan.setListener(new CountAnimationTextView.CountAnimationListener() {
            @Override
            public void onAnimationStart(Object startValue) {

            }

            @Override
            public void onAnimationEnd(Object endValue) {
                openWifiSettings();
            }
        }).setDuration(11000).setFormat("%s%%");

        tvValueScan.animateRange(0, 100);
    }

    /**
     * Simple intro animation for icons appearance
     */
    private void playIntroAnimation() {
        AnimatorSet animator = new AnimatorSet();
        ObjectAnimator backScaleX = ObjectAnimator.ofFloat(ivBackground, View.SCALE_X, 0.3f, 1f).setDuration(800);
        ObjectAnimator backScaleY = ObjectAnimator.ofFloat(ivBackground, View.SCALE_Y, 0.3f, 1f).setDuration(800);
        ObjectAnimator backAlpha = ObjectAnimator.ofFloat(ivBackground, View.ALPHA, 0.3f, 1f).setDuration(800);
        ObjectAnimator centerScaleX = ObjectAnimator.ofFloat(ivCenter, View.SCALE_X, 0.3f, 1f).setDuration(800);
        ObjectAnimator centerScaleY = ObjectAnimator.ofFloat(ivCenter, View.SCALE_Y, 0.3f, 1f).setDuration(800);
        ObjectAnimator centerAlpha = ObjectAnimator.ofFloat(ivCenter, View.ALPHA, 0.3f, 1f).setDuration(800);
        // Only the end callback does any work, so the radar and pulse begin once the 800 ms intro
        // has finished.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startRadarRotation();
                startPulseAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.playTogether(backScaleX, backScaleY, backAlpha, centerScaleX, centerScaleY, centerAlpha);
        animator.start();
    }

    private void startPulseAnimation() {
        // Each cycle scales 1 to 1.1 and back to 1 in 400 ms. Both axes share one set, so a single
        // cancel on pulseAnimator stops both.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(ivCenter, View.SCALE_X, 1f, 1.1f, 1f);
        animatorX.setDuration(400);
        animatorX.setInterpolator(new DecelerateInterpolator());
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorX.setRepeatMode(ObjectAnimator.RESTART);

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(ivCenter, View.SCALE_Y, 1f, 1.1f, 1f);
        animatorY.setDuration(400);
        animatorY.setInterpolator(new DecelerateInterpolator());
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatMode(ObjectAnimator.RESTART);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
        pulseAnimator = animatorSet;
    }

    /**
     * Fills the WiFi list and starts its animation
     */

    private void populateWifiList() {

        String connectedSsid = null;
        // The quotes around the SSID are removed, so a value like "Home" in quotes becomes Home.
        // When there is no info, connectedSsid stays null, equalsIgnoreCase(null) returns false,
        // and no network is marked as connected.
        if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
            connectedSsid = connectionInfo.getSSID().replace("\"", "");

        }

        String ssid1 = "............";
        String ssid2 = "............";
        String ssid3 = "............";

        // show up to three scanned networks, dots for empty slots, and mark the connected one

        if (ssidList.size() > 0) {
            ssid1 = ssidList.get(0);

            if (ssid1.trim().equalsIgnoreCase(connectedSsid)) {
                ivConnected1.setVisibility(View.VISIBLE);
            }
        }

        if (ssidList.size() > 1) {
            ssid2 = ssidList.get(1);

            if (ssid2.equalsIgnoreCase(connectedSsid)) {
                ivConnected2.setVisibility(View.VISIBLE);
            }
        }

        if (ssidList.size() > 2) {
            ssid3 = ssidList.get(2);
            if (ssid3.equalsIgnoreCase(connectedSsid)) {
                ivConnected3.setVisibility(View.VISIBLE);
            }
        }

        tvWifi1.setText(ssid1);
        tvWifi2.setText(ssid2);
        tvWifi3.setText(ssid3);

        animateMessageSlide();
    }

    private void animateMessageSlide() {
        // With a single value, ofFloat animates from the current translation to this target, so
        // each call moves the panel a further 45 dp up. At density 2, dpToPx(-45) is (int)(-89.5)
        // = -89 px, so three slides move it about 267 px.
        ObjectAnimator animatorSlide = ObjectAnimator.ofFloat(layoutMessage, "translationY",
                layoutMessage.getTranslationY() + dpToPx(this, -45));

        animatorSlide.setDuration(1000);
        animatorSlide.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Values of lockIndex outside 1 to 3 match no case and end the chain.
                switch (lockIndex) {
                    case 1:
                        animateLockIcon(ivLock1);
                        break;
                    case 2:
                        animateLockIcon(ivLock2);
                        break;
                    case 3:
                        animateLockIcon(ivLock3);
                        break;
                }
            }
        });
        animatorSlide.start();
    }

    private void animateLockIcon(ImageView lockIcon) {
        // Spins the icon once over 1.5 s after a 200 ms delay, then swaps in the lock drawable.
        ValueAnimator objectAnimator = ObjectAnimator.ofFloat(lockIcon, "rotation", 0f, 360f);
        objectAnimator.setStartDelay(200);
        objectAnimator.setDuration(1500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lockIcon.setImageResource(R.drawable.ic_wifi_booster_lock);
                // The chain runs slide, lock 1, slide, lock 2, slide, lock 3 and stops after the
                // third lock without sliding again.
                if (lockIndex == 3) {
                    return;
                } else {
                    lockIndex++;
                }
                animateMessageSlide();
            }
        });
        objectAnimator.start();
    }

    /**
     * Adds 0.5 and then casts, which truncates toward zero. This rounds positive values, for
     * example 45 dp at density 3 gives 135.5 and then 135. A negative value moves up by 0.5 before
     * truncation, for example -45 dp at density 2 gives -89.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void prepareScan() {
        collectSsids();
    }

    /**
     * Collect wifi service set identifiers.
     */
    private void collectSsids() {
        // Assigned before the null check, so callers always get a list, which is empty when there
        // is no Wi-Fi manager.
        ssidList = new ArrayList<>();

        if (wifiManager == null) {
            return;
        }
        // startScan only requests a new scan. Its results arrive later through the receiver, so
        // this pass reads whatever an earlier broadcast stored.
        wifiManager.startScan();

        try {
            // Loops over the count saved with the list, skipping names already present, so
            // duplicate SSIDs from several access points appear once.
            for (int i = 0; i < scanResultCount; i++) {
                if (!ssidList.contains(scanResults.get(i).SSID)) {
                    ssidList.add(scanResults.get(i).SSID);
                }
            }
        } catch (Exception e) {

        }

    }

    private void initConnectivityChecker() {
        connectivityChecker = InternetAvailabilityChecker.getInstance();
        connectivityChecker.addInternetConnectivityListener(this);
    }

    @Override
    public void onInternetConnectivityChanged(boolean connectivity) {
        // Only recorded here; it is read in onResume after the return from the picker.
        internetConnected = connectivity;
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * Each scan broadcast replaces both the result list and its count. Because it is registered
     * without a handler, it runs on the main thread, the same thread as collectSsids.
     */
    private class RegisterResultWifi extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wifiManager != null) {
                scanResults = wifiManager.getScanResults();
                scanResultCount = scanResults.size();
            }

        }
    }

}
