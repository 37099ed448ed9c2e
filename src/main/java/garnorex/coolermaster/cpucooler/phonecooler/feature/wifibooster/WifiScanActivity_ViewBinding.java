/*
 * Assigns WifiScanActivity's fourteen bound view fields from the inflated layout and clears them
 * again on unbind. No click handlers are wired, so the binding holds nothing besides the target.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.views.textview.CountAnimationTextView;

public class WifiScanActivity_ViewBinding implements Unbinder {
    /**
     * The only state kept; nulling it in unbind marks the binding as cleared.
     */
    private WifiScanActivity target;

    /**
     * Every lookup is required, so a layout missing any of these ids fails here, before the
     * activity touches its views.
     */
    public WifiScanActivity_ViewBinding(WifiScanActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is absent or has another type; the string
        // names the field in the resulting error.
        target.ivScanRadar = Utils.findRequiredViewAsType(source, R.id.iv_scan_rada, "field 'ivScanRadar'", ImageView.class);
        target.tvValueScan = Utils.findRequiredViewAsType(source, R.id.tv_value_scan_new, "field 'tvValueScan'", CountAnimationTextView.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        target.ivCenter = Utils.findRequiredViewAsType(source, R.id.iv_center, "field 'ivCenter'", ImageView.class);
        // layoutMessage is declared as a plain View, so no cast is needed and findRequiredView is
        // enough.
        target.layoutMessage = Utils.findRequiredView(source, R.id.layout_message, "field 'layoutMessage'");
        target.tvWifi1 = Utils.findRequiredViewAsType(source, R.id.tv_wifi_1, "field 'tvWifi1'", TextView.class);
        target.tvWifi2 = Utils.findRequiredViewAsType(source, R.id.tv_wifi_2, "field 'tvWifi2'", TextView.class);
        target.tvWifi3 = Utils.findRequiredViewAsType(source, R.id.tv_wifi_3, "field 'tvWifi3'", TextView.class);
        target.ivLock1 = Utils.findRequiredViewAsType(source, R.id.iv_lock_1, "field 'ivLock1'", ImageView.class);
        target.ivLock2 = Utils.findRequiredViewAsType(source, R.id.iv_lock_2, "field 'ivLock2'", ImageView.class);
        target.ivLock3 = Utils.findRequiredViewAsType(source, R.id.iv_lock_3, "field 'ivLock3'", ImageView.class);
        target.ivConnected1 = Utils.findRequiredViewAsType(source, R.id.iv_connected_1, "field 'ivConnected1'", ImageView.class);
        target.ivConnected2 = Utils.findRequiredViewAsType(source, R.id.iv_connected_2, "field 'ivConnected2'", ImageView.class);
        target.ivConnected3 = Utils.findRequiredViewAsType(source, R.id.iv_connected_3, "field 'ivConnected3'", ImageView.class);
    }

    @Override
    public void unbind() {
        WifiScanActivity target = this.target;
        // A second unbind throws, because target was nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All fourteen fields are nulled, so any animation callback that runs after unbind would
        // find null views.
        target.ivScanRadar = null;
        target.tvValueScan = null;
        target.ivBackground = null;
        target.ivCenter = null;
        target.layoutMessage = null;
        target.tvWifi1 = null;
        target.tvWifi2 = null;
        target.tvWifi3 = null;
        target.ivLock1 = null;
        target.ivLock2 = null;
        target.ivLock3 = null;
        target.ivConnected1 = null;
        target.ivConnected2 = null;
        target.ivConnected3 = null;
    }
}
