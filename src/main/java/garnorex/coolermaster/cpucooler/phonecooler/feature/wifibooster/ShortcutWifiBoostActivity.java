/*
 * Dialog-style entry point that decides where a Wi-Fi boost shortcut leads. With Wi-Fi connected
 * and internet reported available, it opens WifiBoosterActivity. With Wi-Fi connected but internet
 * reported lost, it shows a toast and stays open. Without Wi-Fi, it opens WifiEnableActivity.
 * Internet status comes from the shared InternetAvailabilityChecker, which this activity registers
 * with in onCreate and leaves in onDestroy.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster;

import android.os.Bundle;
import android.widget.Toast;

import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseDialogActivity;
import garnorex.coolermaster.cpucooler.phonecooler.util.CommonUtils;

public class ShortcutWifiBoostActivity extends BaseDialogActivity implements InternetConnectivityListener {
    private InternetAvailabilityChecker connectivityChecker;
    /**
     * Starts true, so the booster opens unless a connectivity callback has reported false before
     * onCreate reads this value.
     */
    private boolean isInternetConnected = true;

    @Override
    protected Object getLayoutId() {
        return R.layout.activity_dialog_speed_network;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the check below, which is the only place isInternetConnected is read.
        setupConnectivityChecker();
        if (CommonUtils.isWifiConnected(this)) {
            if(isInternetConnected){
                openActivity(WifiBoosterActivity.class);
                finish();
            }else{
                Toast.makeText(this, getString(R.string.wifi_enable_unavailable), Toast.LENGTH_SHORT).show();
            }
            // There is no finish on this path, so the dialog remains visible behind the toast.
            return;
        }
        openActivity(WifiEnableActivity.class);
        finish();
    }

    private void setupConnectivityChecker() {
        connectivityChecker = InternetAvailabilityChecker.getInstance();
        connectivityChecker.addInternetConnectivityListener(this);
    }

    @Override
    protected void onDestroy() {
        // The checker is a shared instance; removing the listener stops it from calling back into,
        // and holding, this destroyed activity.
        connectivityChecker.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        isInternetConnected = isConnected;
    }
}
