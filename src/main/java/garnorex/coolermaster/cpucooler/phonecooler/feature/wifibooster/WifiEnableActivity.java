/*
 * Walks the user through turning Wi-Fi on before the scan screen opens. A tap on the Wi-Fi icon
 * switches Wi-Fi on, starts a blinking status text and schedules a check six seconds later. If
 * there is still no Wi-Fi connection then, the coarse-location permission is requested, and a
 * grant opens WifiScanActivity. The activity also listens to the shared
 * InternetAvailabilityChecker: when connectivity returns it jumps to WifiBoosterActivity, and when
 * connectivity is lost after a tap it shows the unavailable state. On Android 6.0+ onResume skips
 * all of this and goes straight to scanning if the permission is already held.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.norretor.runtimepermission.PermissionCallback;
import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.PermissionRequester;
import com.norretor.runtimepermission.PermissionUtils;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;

public class WifiEnableActivity extends BaseActivity implements InternetConnectivityListener {
    @BindView(R.id.tv_status_connect)
    TextView tvStatusConnect;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.iv_enable_wifi)
    ImageView ivEnableWifi;
    private WifiManager wifiManager;
    /**
     * Blink animator on the status text; it stays null until the first tap, so every cancel is
     * guarded by a null check.
     */
    private ObjectAnimator animator;
    /**
     * Set on the first tap and never cleared. It keeps a connectivity loss reported before any tap
     * from switching the screen to the unavailable state.
     */
    private boolean enableRequested = false;
    private InternetAvailabilityChecker connectivityChecker;
    /**
     * Kept as a field so that onRequestPermissionsResult can pass the system result to the same
     * callback built in requestLocationPermission.
     */
    private PermissionOptions permissionRequest;

    @OnClick(R.id.iv_enable_wifi)
    void clickEnableWifi() {
        enableWifiAndConnect();
    }

    @OnClick(R.id.view_toolbar_back)
    void clickClose() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enable_wifi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initServices();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Below Android 6.0 this block is skipped, so the status text keeps the layout's default
        // and the user proceeds only by tapping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, WifiScanActivity.class));
                finish();
            } else {
                tvStatusConnect.setText(R.string.wifi_enable_status_tap);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // connectivityChecker is always set in onCreate, so it is non-null here. Removing the
        // listener stops callbacks into a destroyed activity.
        connectivityChecker.removeInternetConnectivityListener(this);
        if (animator != null) {
            animator.cancel();
        }
        super.onDestroy();
    }

    private void initServices() {
        // The listener is registered before the Wi-Fi manager is fetched; the manager is only
        // needed once the user taps.
        initConnectivityChecker();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void enableWifiAndConnect() {
        // Set first, so a connectivity-lost callback arriving while Wi-Fi comes up shows the
        // unavailable state.
        enableRequested = true;
        if (wifiManager.isWifiEnabled() && !wifiManager.isWifiEnabled()) {
            if (!CommonUtils.isWifiConnected(this)) {
                Toast.makeText(getApplicationContext(), R.string.wifi_enable_unavailable, Toast.LENGTH_LONG).show();
            }
            return;
        }
        Toast.makeText(getApplicationContext(), R.string.wifi_enable_connecting, Toast.LENGTH_LONG).show();
        // The return value is not checked. Success is judged later, either by the connectivity
        // callback or by the six-second check.
        wifiManager.setWifiEnabled(true);
        startBlinkAnimation();
        tvStatusConnect.setText(R.string.wifi_enable_connecting);
        // The 6000 ms delay gives Wi-Fi time to associate before requestLocationPermission tests
        // the connection. The Handler posts to the looper of the thread that created it, here the
        // main thread.
        new Handler().postDelayed(() -> WifiEnableActivity.this.onWifiEnableTimeout(), 6000);
    }

    private void onWifiEnableTimeout() {
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        // When Wi-Fi is already connected this does nothing, leaving navigation to the
        // connectivity callback.
        if (!CommonUtils.isWifiConnected(this)) {
            if (animator != null) {
                animator.cancel();
            }
            // clearAnimation stops any view Animation, while the property animator is cancelled
            // separately above.
            tvStatusConnect.clearAnimation();

            permissionRequest = new PermissionOptions()
                    .setPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .setCallback(new PermissionCallback() {
                        @Override
                        public void onSettingsDenied() {
                            super.onSettingsDenied();
                            finish();
                        }

                        @Override
                        public void onDenied() {
                            finish();
                        }

                        @Override
                        public void onGranted() {
                            startActivity(new Intent(WifiEnableActivity.this, WifiScanActivity.class));
                            finish();
                        }
                    });

            PermissionRequester requester = new PermissionRequester(permissionRequest);
            // Skips the request when the activity is already closing, for example after the
            // connectivity callback moved on to the booster screen.
            if (!isFinishing()) {
                requester.start(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results with request code 1000 reach the stored callback; permissionRequest must
        // have been built by requestLocationPermission before such a result arrives.
        switch (requestCode) {
            case 1000:
                PermissionUtils.onPermissionsResult(this, permissions, grantResults, permissionRequest.getCallback());
                break;
        }
    }

    private void showUnavailableState() {
        // Cancelling the blink can leave the text at any alpha between 0.1 and 1, which is why
        // setAlpha(1) follows. Making the icon unclickable stops further retries from this screen.
        if (animator != null) {
            animator.cancel();
        }
        tvStatusConnect.clearAnimation();

        ivEnableWifi.setClickable(false);
        tvStatusConnect.setText(R.string.wifi_enable_unavailable);
        tvStatusConnect.setAlpha(1);
    }

    private void startBlinkAnimation() {
        // Fades the text from alpha 0.1 to 1 over 800 ms, and RESTART snaps it back to 0.1 on each
        // repeat, so the text pulses until cancelled.
        animator = ObjectAnimator.ofFloat(tvStatusConnect, View.ALPHA, 0.1f, 1f).setDuration(800);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    private void initConnectivityChecker() {
        // The instance comes from getInstance, so it is shared, and this activity must remove
        // itself in onDestroy.
        connectivityChecker = InternetAvailabilityChecker.getInstance();
        connectivityChecker.addInternetConnectivityListener(this);
    }

    @Override
    public void onInternetConnectivityChanged(boolean connectivity) {
        // A lost connection changes the screen only after a tap. A regained connection always
        // leaves for WifiBoosterActivity, whether or not a tap happened.
        if (!connectivity && enableRequested) {
            showUnavailableState();
        }
        if (connectivity) {
            Intent intent = new Intent();
            intent.setClass(this, WifiBoosterActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
