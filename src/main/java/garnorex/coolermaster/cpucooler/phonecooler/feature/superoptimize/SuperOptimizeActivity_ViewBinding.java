/*
 * Butter Knife view binding for SuperOptimizeActivity. The constructor looks up each required view
 * by id, casts it where a type is needed and stores it in the activity's fields, and it attaches
 * debounced click listeners that call onViewClicked and clickBack. unbind nulls every field,
 * detaches both listeners and may run only once.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.superoptimize;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.views.CompleteMarkView;
import garnorex.coolermaster.cpucooler.phonecooler.views.RippleBackground;

public class SuperOptimizeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it first so that a second call can be
   * detected.
   */
  private SuperOptimizeActivity target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View optimizeAllView;

  private View backView;

  public SuperOptimizeActivity_ViewBinding(final SuperOptimizeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // text names the field in that error.
    target.tvOptimizeCpuTemp = Utils.findRequiredViewAsType(source, R.id.tv_cpu_temp, "field 'tvOptimizeCpuTemp'", TextView.class);
    target.tvCpuUnit = Utils.findRequiredViewAsType(source, R.id.tv_cpu_unit, "field 'tvCpuUnit'", TextView.class);
    target.tvCpuDevice = Utils.findRequiredViewAsType(source, R.id.tv_cpu_info, "field 'tvCpuDevice'", TextView.class);
    target.tvOptimizeGpuTemp = Utils.findRequiredViewAsType(source, R.id.tv_gpu_temp, "field 'tvOptimizeGpuTemp'", TextView.class);
    target.tvGpuUnit = Utils.findRequiredViewAsType(source, R.id.tv_gpu_unit, "field 'tvGpuUnit'", TextView.class);
    target.tvGpuDevice = Utils.findRequiredViewAsType(source, R.id.tv_gpu_info, "field 'tvGpuDevice'", TextView.class);
    target.tvOptimizeBatteryTemp = Utils.findRequiredViewAsType(source, R.id.tv_pin_temp, "field 'tvOptimizeBatteryTemp'", TextView.class);
    target.tvPinUnit = Utils.findRequiredViewAsType(source, R.id.tv_pin_unit, "field 'tvPinUnit'", TextView.class);
    target.tvBatteryDevice = Utils.findRequiredViewAsType(source, R.id.tv_pin_info, "field 'tvBatteryDevice'", TextView.class);
    target.tvOptimizeScreenTemp = Utils.findRequiredViewAsType(source, R.id.tv_screen_temp, "field 'tvOptimizeScreenTemp'", TextView.class);
    target.tvScreenDevice = Utils.findRequiredViewAsType(source, R.id.tv_screen_info, "field 'tvScreenDevice'", TextView.class);
    // The optimize button is both a field and a click target, so it is found once, then cast and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.bt_optimize_all, "field 'btOptimizeAll' and method 'onViewClicked'");
    target.btOptimizeAll = Utils.castView(view, R.id.bt_optimize_all, "field 'btOptimizeAll'", Button.class);
    optimizeAllView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so permissionHelper.start is not
    // triggered twice by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.progressBarOptimize = Utils.findRequiredViewAsType(source, R.id.progress_bar_optimize, "field 'progressBarOptimize'", ProgressBar.class);
    target.tvOptimizeProgress = Utils.findRequiredViewAsType(source, R.id.tv_optimize_progress, "field 'tvOptimizeProgress'", TextView.class);
    target.markviewCoolingComplete = Utils.findRequiredViewAsType(source, R.id.markview_cooling_complete, "field 'markviewCoolingComplete'", CompleteMarkView.class);
    target.rippleBackground = Utils.findRequiredViewAsType(source, R.id.ripple_bg_cooling, "field 'rippleBackground'", RippleBackground.class);
    target.viewCoolingComplete = Utils.findRequiredViewAsType(source, R.id.view_cooling_complete, "field 'viewCoolingComplete'", CardView.class);
    // The four panels are bound as plain Views, so no cast is needed.
    target.viewRoot = Utils.findRequiredView(source, R.id.layout_cpu, "field 'viewRoot'");
    target.layoutGPU = Utils.findRequiredView(source, R.id.layout_gpu, "field 'layoutGPU'");
    target.layoutBattery = Utils.findRequiredView(source, R.id.layout_pin, "field 'layoutBattery'");
    target.layoutScreen = Utils.findRequiredView(source, R.id.layout_screen, "field 'layoutScreen'");
    // The toolbar back view only gets a listener and is stored in no activity field.
    view = Utils.findRequiredView(source, R.id.view_toolbar_back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    SuperOptimizeActivity target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOptimizeCpuTemp = null;
    target.tvCpuUnit = null;
    target.tvCpuDevice = null;
    target.tvOptimizeGpuTemp = null;
    target.tvGpuUnit = null;
    target.tvGpuDevice = null;
    target.tvOptimizeBatteryTemp = null;
    target.tvPinUnit = null;
    target.tvBatteryDevice = null;
    target.tvOptimizeScreenTemp = null;
    target.tvScreenDevice = null;
    target.btOptimizeAll = null;
    target.progressBarOptimize = null;
    target.tvOptimizeProgress = null;
    target.markviewCoolingComplete = null;
    target.rippleBackground = null;
    target.viewCoolingComplete = null;
    target.viewRoot = null;
    target.layoutGPU = null;
    target.layoutBattery = null;
    target.layoutScreen = null;

    // Removing the listeners drops the views' references to the anonymous classes that hold the
    // activity.
    optimizeAllView.setOnClickListener(null);
    optimizeAllView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
