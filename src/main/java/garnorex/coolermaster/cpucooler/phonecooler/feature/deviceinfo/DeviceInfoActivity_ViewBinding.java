/*
 * Binds the device-info screen's views into DeviceInfoActivity's fields and wires four clickable
 * views to its handler methods; unbind undoes both. The constructor looks up each view by id under
 * the given root and stores it on the activity. A missing id or wrong view type makes the lookup
 * throw, and the quoted field or method text goes into the message. Views that only carry a click
 * handler are kept in this object's own fields so unbind can detach their listeners. unbind may
 * run once after construction; a second call throws.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.deviceinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind; null marks the binding as already
     * cleared.
     */
    private DeviceInfoActivity activity;
    /**
     * Click-only views are kept here so unbind can remove their listeners; btBackToolbarView is
     * the same view that is also stored as activity.btBackToolbar.
     */
    private View btBackToolbarView;
    private View boostWifiView;
    private View boostRamView;
    private View boostTempView;

    public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity activity, View view) {
        this.activity = activity;

        // Each lookup searches under view, so view must be a root containing every listed id; each
        // result is cast to the stated class.
        activity.ivManufac         = Utils.findRequiredViewAsType(view, R.id.iv_manufac, "field 'ivManufac'", ImageView.class);
        activity.tvManufac         = Utils.findRequiredViewAsType(view, R.id.tv_manufac, "field 'tvManufac'", TextView.class);
        activity.tvModel           = Utils.findRequiredViewAsType(view, R.id.tv_model, "field 'tvModel'", TextView.class);
        activity.tvCPU             = Utils.findRequiredViewAsType(view, R.id.tv_cpu, "field 'tvCPU'", TextView.class);
        activity.tvScreenSize      = Utils.findRequiredViewAsType(view, R.id.tv_screen_size, "field 'tvScreenSize'", TextView.class);
        activity.tvResolution      = Utils.findRequiredViewAsType(view, R.id.tv_resolution, "field 'tvResolution'", TextView.class);
        activity.tvVersionAndroi   = Utils.findRequiredViewAsType(view, R.id.tv_version_android, "field 'tvVersionAndroi'", TextView.class);
        activity.tvTempCPU         = Utils.findRequiredViewAsType(view, R.id.tv_temp_cpu, "field 'tvTempCPU'", TextView.class);
        activity.pbTempCPU         = Utils.findRequiredViewAsType(view, R.id.pb_temp_cpu, "field 'pbTempCPU'", ProgressBar.class);
        activity.tvTempBattery     = Utils.findRequiredViewAsType(view, R.id.tv_temp_battery, "field 'tvTempBattery'", TextView.class);
        activity.pbTempBattery     = Utils.findRequiredViewAsType(view, R.id.pb_battery, "field 'pbTempBattery'", ProgressBar.class);
        activity.pbRAM             = Utils.findRequiredViewAsType(view, R.id.pb_ram, "field 'pbRAM'", ProgressBar.class);
        activity.tvRAMUse          = Utils.findRequiredViewAsType(view, R.id.tv_ram_use, "field 'tvRAMUse'", TextView.class);
        activity.nestedScrollView  = Utils.findRequiredViewAsType(view, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        activity.toolbar           = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        activity.tvTitleToolbar    = Utils.findRequiredViewAsType(view, R.id.tv_title_toolbar, "field 'tvTitleToolbar'", TextView.class);
        activity.tvSpeedWifiUp     = Utils.findRequiredViewAsType(view, R.id.tv_speed_wifi_up, "field 'tvSpeedWifiUp'", TextView.class);
        activity.tvSpeedWifiDown   = Utils.findRequiredViewAsType(view, R.id.tv_speed_wifi_down, "field 'tvSpeedWifiDown'", TextView.class);
        // layoutSpeedNetwork is fetched as a plain View with no cast, so any view type with this
        // id is accepted.
        activity.layoutSpeedNetwork = Utils.findRequiredView(view, R.id.layout_speed_network, "field 'layoutSpeedNetwork'");

        // The back button is both stored on the activity and given a click handler, which is why
        // its description names a field and a method.
        View view1 = Utils.findRequiredView(view, R.id.bt_back_toolbar, "field 'btBackToolbar' and method 'onButtonBackClicked'");
        activity.btBackToolbar     = view1;
        this.btBackToolbarView = view1;
        // DebouncingOnClickListener drops a click that arrives while an earlier click from any
        // such listener is still in the same main-thread frame, so a quick double tap runs the
        // handler once.
        view1.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        activity.onButtonBackClicked();
                    }
                });

        // The three boost views get handlers only and nothing is written to the activity for them;
        // view1 is reused for each lookup.
        view1 = Utils.findRequiredView(view, R.id.tv_boost_wifi, "method 'clickBoostWifi'");
        this.boostWifiView = view1;
        view1.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        activity.clickBoostWifi();
                    }
                });

        view1 = Utils.findRequiredView(view, R.id.tv_boost_ram, "method 'clickBoostRam'");
        this.boostRamView = view1;
        view1.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        activity.clickBoostRam();
                    }
                });

        view1 = Utils.findRequiredView(view, R.id.tv_boost_temp, "method 'clickBoostTemp'");
        this.boostTempView = view1;
        view1.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        activity.clickBoostTemp();
                    }
                });
    }

    @Override
    public void unbind() {
        // The field is copied to a local and nulled before other work, so a second unbind throws
        // instead of clearing everything twice.
        DeviceInfoActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        // Clearing each activity field drops its references to the views; code that reads these
        // fields after unbind sees null.
        activity.ivManufac              = null;
        activity.tvManufac              = null;
        activity.tvModel                = null;
        activity.tvCPU                  = null;
        activity.tvScreenSize           = null;
        activity.tvResolution           = null;
        activity.tvVersionAndroi        = null;
        activity.tvTempCPU              = null;
        activity.pbTempCPU              = null;
        activity.tvTempBattery          = null;
        activity.pbTempBattery          = null;
        activity.pbRAM                  = null;
        activity.tvRAMUse               = null;
        activity.nestedScrollView       = null;
        activity.toolbar                = null;
        activity.tvTitleToolbar         = null;
        activity.tvSpeedWifiUp          = null;
        activity.tvSpeedWifiDown        = null;
        activity.layoutSpeedNetwork     = null;
        activity.btBackToolbar          = null;

        // Listeners are removed as well, because each anonymous listener holds the activity and
        // would keep it reachable through its view.
        this.btBackToolbarView.setOnClickListener(null);
        this.btBackToolbarView = null;
        this.boostWifiView.setOnClickListener(null);
        this.boostWifiView = null;
        this.boostRamView.setOnClickListener(null);
        this.boostRamView = null;
        this.boostTempView.setOnClickListener(null);
        this.boostTempView = null;
    }
}
