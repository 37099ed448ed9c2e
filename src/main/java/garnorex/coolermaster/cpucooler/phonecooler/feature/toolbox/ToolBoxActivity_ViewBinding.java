/*
 * Connects the toolbox screen's layout to its activity. The constructor looks up each view by
 * resource id and stores sixteen of them in the activity's fields. It also attaches click
 * listeners that forward taps on eleven views to the activity's handler methods. Views that only
 * carry a handler are kept in this object's own fields so unbind can detach them later. unbind
 * reverses all of this once: it nulls the activity fields, removes every listener it set and drops
 * its own references, after which the binding cannot be used again.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.toolbox;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevel.nativead.MatrixNativeAdView;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class ToolBoxActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private ToolBoxActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity also holds this same view as
   * btBackToolbar.
   */
  private View btBackToolbarView;

  /**
   * This and the View fields below hold views that have a click handler but no activity field, so
   * this binding is the only place they are remembered for unbind.
   */
  private View layoutBoostGameView;

  private View layoutSupperOptimizeView;

  private View layoutBoostWifiView;

  private View layoutNotificationCleanerView;

  private View layoutAppHotView;

  private View layoutDeviceInfoView;

  private View layoutShortcutManagerView;

  private View tvBoostBatteryView;

  private View tvBoostCpuView;

  private View tvBoostGpuView;

  /**
   * Must run after source's layout is inflated. Each lookup fails with the quoted description,
   * naming the field or method, if the id is not found, and the typed lookups also check the
   * view's class. The listeners capture target, so they keep the activity reachable until unbind
   * removes them.
   */
  public ToolBoxActivity_ViewBinding(ToolBoxActivity target, View source) {
    this.target = target;

    // Reused for every view that gets a listener; each value is copied into its own field before
    // the next lookup overwrites it.
    View view;
    target.tvTempBattery = Utils.findRequiredViewAsType(source, R.id.tv_temp_battery, "field 'tvTempBattery'", TextView.class);
    target.tvTempBatteryUnit = Utils.findRequiredViewAsType(source, R.id.tv_temp_battery_unit, "field 'tvTempBatteryUnit'", TextView.class);
    target.tvTempCPU = Utils.findRequiredViewAsType(source, R.id.tv_temp_cpu, "field 'tvTempCPU'", TextView.class);
    target.tvTempCpuUnit = Utils.findRequiredViewAsType(source, R.id.tv_temp_cpu_unit, "field 'tvTempCpuUnit'", TextView.class);
    target.tvTempGPU = Utils.findRequiredViewAsType(source, R.id.tv_temp_gpu, "field 'tvTempGPU'", TextView.class);
    target.tvTempGpuUnit = Utils.findRequiredViewAsType(source, R.id.tv_temp_gpu_unit, "field 'tvTempGpuUnit'", TextView.class);
    target.cpbBattery = Utils.findRequiredViewAsType(source, R.id.cpv_battery, "field 'cpbBattery'", CircleProgressView.class);
    target.cpvCPU = Utils.findRequiredViewAsType(source, R.id.cpv_cpu, "field 'cpvCPU'", CircleProgressView.class);
    target.cpvGPU = Utils.findRequiredViewAsType(source, R.id.cpv_gpu, "field 'cpvGPU'", CircleProgressView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tvTitleToolbar'", TextView.class);
    target.appStoreProgressBar = Utils.findRequiredViewAsType(source, R.id.app_store_progress_bar, "field 'appStoreProgressBar'", ProgressBar.class);
    // The back button is both stored on the activity and wired to onButtonBackClicked, hence the
    // combined description.
    view = Utils.findRequiredView(source, R.id.bt_back_toolbar, "field 'btBackToolbar' and method 'onButtonBackClicked'");
    target.btBackToolbar = view;
    btBackToolbarView = view;
    // A debouncing listener collapses rapid repeated taps into a single call of the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonBackClicked();
      }
    });
    target.viewNativeAdToolbox = Utils.findRequiredViewAsType(source, R.id.view_native_ad_toolbox, "field 'viewNativeAdToolbox'", MatrixNativeAdView.class);
    target.viewContainerAd = Utils.findRequiredViewAsType(source, R.id.view_container_ad, "field 'viewContainerAd'", CardView.class);
    // From here on the views are bound to a method only, so their references live solely in this
    // binding.
    view = Utils.findRequiredView(source, R.id.layout_boost_game, "method 'clickBoostGame'");
    layoutBoostGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBoostGame();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_supper_optimize, "method 'clickSupperOptimize'");
    layoutSupperOptimizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSupperOptimize();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_boost_wifi, "method 'clickBoostWifi'");
    layoutBoostWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBoostWifi();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_notification_cleaner, "method 'clickNotificationCleaner'");
    layoutNotificationCleanerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNotificationCleaner();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_app_hot, "method 'clickAppHotManager'");
    layoutAppHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAppHotManager();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_device_info, "method 'clickDeviceInfo'");
    layoutDeviceInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDeviceInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_shortcut_manager, "method 'clickShortcutManager'");
    layoutShortcutManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShortcutManager();
      }
    });
    // The three tv_boost_* views route to their own handlers in the same way as the layouts above.
    view = Utils.findRequiredView(source, R.id.tv_boost_battery, "method 'clickBoostBatter'");
    tvBoostBatteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBoostBatter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_boost_cpu, "method 'clickBoostCPU'");
    tvBoostCpuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBoostCPU();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_boost_gpu, "method 'clickBoostGPU'");
    tvBoostGpuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBoostGPU();
      }
    });
  }

  @Override
  public void unbind() {
    ToolBoxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's view references so the inflated hierarchy is not kept alive through
    // them.
    target.tvTempBattery = null;
    target.tvTempBatteryUnit = null;
    target.tvTempCPU = null;
    target.tvTempCpuUnit = null;
    target.tvTempGPU = null;
    target.tvTempGpuUnit = null;
    target.cpbBattery = null;
    target.cpvCPU = null;
    target.cpvGPU = null;
    target.nestedScrollView = null;
    target.toolbar = null;
    target.tvTitleToolbar = null;
    target.appStoreProgressBar = null;
    target.btBackToolbar = null;
    target.viewNativeAdToolbox = null;
    target.viewContainerAd = null;

    // Removing each listener breaks the link from the view back to the activity, which the
    // anonymous listener holds through its captured target. The field is then nulled so this
    // binding keeps no views either.
    btBackToolbarView.setOnClickListener(null);
    btBackToolbarView = null;
    layoutBoostGameView.setOnClickListener(null);
    layoutBoostGameView = null;
    layoutSupperOptimizeView.setOnClickListener(null);
    layoutSupperOptimizeView = null;
    layoutBoostWifiView.setOnClickListener(null);
    layoutBoostWifiView = null;
    layoutNotificationCleanerView.setOnClickListener(null);
    layoutNotificationCleanerView = null;
    layoutAppHotView.setOnClickListener(null);
    layoutAppHotView = null;
    layoutDeviceInfoView.setOnClickListener(null);
    layoutDeviceInfoView = null;
    layoutShortcutManagerView.setOnClickListener(null);
    layoutShortcutManagerView = null;
    tvBoostBatteryView.setOnClickListener(null);
    tvBoostBatteryView = null;
    tvBoostCpuView.setOnClickListener(null);
    tvBoostCpuView = null;
    tvBoostGpuView.setOnClickListener(null);
    tvBoostGpuView = null;
  }
}
