/*
 * Connects WifiEnableActivity's annotated fields and click handlers to views in the inflated
 * layout, and undoes that on unbind. The constructor finds three views by id and wires two
 * clickable views to clickEnableWifi and clickClose. unbind may run only once and detaches both
 * listeners.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class WifiEnableActivity_ViewBinding implements Unbinder {
    private WifiEnableActivity target;

    /**
     * Both clicked views are kept so that unbind can remove their listeners after the target's
     * fields are gone.
     */
    private View enableWifiView;
    private View toolbarBackView;

    public WifiEnableActivity_ViewBinding(final WifiEnableActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the string names the field in that error.
        target.tvStatusConnect = Utils.findRequiredViewAsType(source, R.id.tv_status_connect, "field 'tvStatusConnect'", TextView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        // One lookup serves both the ivEnableWifi field and its click handler, so the view is
        // found once and then cast.
        view = Utils.findRequiredView(source, R.id.iv_enable_wifi, "field 'ivEnableWifi' and method 'clickEnableWifi'");
        target.ivEnableWifi = Utils.castView(view, R.id.iv_enable_wifi, "field 'ivEnableWifi'", ImageView.class);
        enableWifiView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls
        // clickEnableWifi only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEnableWifi();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_toolbar_back, "method 'clickClose'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClose();
            }
        });
    }

    @Override
    public void unbind() {
        WifiEnableActivity target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStatusConnect = null;
        target.tvToolbarTitle = null;
        target.ivEnableWifi = null;

        enableWifiView.setOnClickListener(null);
        enableWifiView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
