/*
 * Wires ShortcutActivity to its layout. The constructor looks up each required view in source,
 * assigns it to the activity's fields, and attaches debounced click listeners that call onClose
 * and onViewClicked. The two clickable views are kept in fields so unbind can detach their
 * listeners. unbind nulls the activity's view fields and listeners, and a second call throws.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.shortcut;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.ads.RandomColorAdView;
import garnorex.coolermaster.cpucooler.phonecooler.views.textview.CountAnimationTextView;

public class ShortcutActivity_ViewBinding implements Unbinder {
  private ShortcutActivity target;

  private View viewCloseDialog;

  private View viewResultNumber;

  public ShortcutActivity_ViewBinding(final ShortcutActivity target, View source) {
    this.target = target;

    // Each findRequiredView call throws if its id is missing from source, naming the field or
    // method in the message. A layout that lacks an id therefore fails at bind time rather than
    // later with a null field.
    View view;
    target.randomColorAdView = Utils.findRequiredViewAsType(source, R.id.view_ads_shortcut, "field 'randomColorAdView'", RandomColorAdView.class);
    target.ivCircleBlue = Utils.findRequiredView(source, R.id.iv_circle_blue, "field 'ivCircleBlue'");
    target.layoutFan = Utils.findRequiredViewAsType(source, R.id.layout_fan, "field 'layoutFan'", ViewGroup.class);
    target.ivFan = Utils.findRequiredView(source, R.id.iv_fan, "field 'ivFan'");
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", CountAnimationTextView.class);
    target.tvTemperatureDrop = Utils.findRequiredViewAsType(source, R.id.tv_temperature_drop, "field 'tvTemperatureDrop'", TextView.class);
    target.tvStatusCooling = Utils.findRequiredViewAsType(source, R.id.tv_status_cooling, "field 'tvStatusCooling'", TextView.class);
    target.layoutAnim = Utils.findRequiredView(source, R.id.layout_show_anim, "field 'layoutAnim'");
    target.layoutResultCooling = Utils.findRequiredView(source, R.id.layout_result_cooling, "field 'layoutResultCooling'");
    view = Utils.findRequiredView(source, R.id.iv_close_dialog, "method 'onClose'");
    viewCloseDialog = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a double tap closes or navigates only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_result_number, "method 'onViewClicked'");
    viewResultNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShortcutActivity target = this.target;
    // target is cleared before anything else, so this check fails on any repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.randomColorAdView = null;
    target.ivCircleBlue = null;
    target.layoutFan = null;
    target.ivFan = null;
    target.tvPercent = null;
    target.tvTemperatureDrop = null;
    target.tvStatusCooling = null;
    target.layoutAnim = null;
    target.layoutResultCooling = null;

    viewCloseDialog.setOnClickListener(null);
    viewCloseDialog = null;
    viewResultNumber.setOnClickListener(null);
    viewResultNumber = null;
  }
}
