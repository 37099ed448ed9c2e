/*
 * Connects WifiBoosterActivity's annotated view fields to its inflated layout and clears them
 * again. The constructor looks up thirteen views by id, using the untyped lookup for the three
 * plain View fields and the typed lookup for the rest. unbind nulls the same thirteen fields once
 * and rejects a second call. No click handlers are attached here, so there are no listeners to
 * detach.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.wifibooster;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.views.CompleteMarkView;
import garnorex.coolermaster.cpucooler.phonecooler.views.RippleBackground;
import garnorex.coolermaster.cpucooler.phonecooler.views.textview.CountAnimationTextView;

public class WifiBoosterActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that state is what makes a repeated unbind throw.
   */
  private WifiBoosterActivity target;

  /**
   * Each lookup fails, naming the field in its message, if the id is absent from source; typed
   * lookups also fail when the view found is not of the requested class.
   */
  public WifiBoosterActivity_ViewBinding(WifiBoosterActivity target, View source) {
    this.target = target;

    // Plain View fields need no class check, so the untyped lookup is used for them.
    target.layoutAnim = Utils.findRequiredView(source, R.id.layout_anim, "field 'layoutAnim'");
    target.layoutValueScan = Utils.findRequiredView(source, R.id.layout_value_scan, "field 'layoutValueScan'");
    target.ivScanRadar = Utils.findRequiredViewAsType(source, R.id.iv_scan_rada, "field 'ivScanRadar'", ImageView.class);
    target.tvValueScan = Utils.findRequiredViewAsType(source, R.id.tv_value_scan_new, "field 'tvValueScan'", CountAnimationTextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.ivCenter = Utils.findRequiredViewAsType(source, R.id.iv_center, "field 'ivCenter'", ImageView.class);
    target.layoutMessageBoost = Utils.findRequiredView(source, R.id.layout_message_boosting, "field 'layoutMessageBoost'");
    target.ivCheckDetect = Utils.findRequiredViewAsType(source, R.id.iv_check_detect, "field 'ivCheckDetect'", ImageView.class);
    target.ivCheckAnalyze = Utils.findRequiredViewAsType(source, R.id.iv_check_analyze, "field 'ivCheckAnalyze'", ImageView.class);
    target.ivCheckDone = Utils.findRequiredViewAsType(source, R.id.iv_check_done, "field 'ivCheckDone'", ImageView.class);
    target.markviewCoolingComplete = Utils.findRequiredViewAsType(source, R.id.markview_cooling_complete, "field 'markviewCoolingComplete'", CompleteMarkView.class);
    target.viewCoolingComplete = Utils.findRequiredViewAsType(source, R.id.view_cooling_complete, "field 'viewCoolingComplete'", RelativeLayout.class);
    target.rippleBackground = Utils.findRequiredViewAsType(source, R.id.ripple_bg_cooling, "field 'rippleBackground'", RippleBackground.class);
  }

  @Override
  public void unbind() {
    WifiBoosterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset so the binding counts as released from this point on.
    this.target = null;

    // Dropping these references lets the view hierarchy be released even while the activity object
    // itself is still reachable.
    target.layoutAnim = null;
    target.layoutValueScan = null;
    target.ivScanRadar = null;
    target.tvValueScan = null;
    target.ivBackground = null;
    target.ivCenter = null;
    target.layoutMessageBoost = null;
    target.ivCheckDetect = null;
    target.ivCheckAnalyze = null;
    target.ivCheckDone = null;
    target.markviewCoolingComplete = null;
    target.viewCoolingComplete = null;
    target.rippleBackground = null;
  }
}
