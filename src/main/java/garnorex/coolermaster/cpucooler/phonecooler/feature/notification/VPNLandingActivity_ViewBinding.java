/*
 * Hooks VPNLandingActivity's two clickable views to its shared onViewClicked handler and detaches
 * them in unbind; no views are stored into activity fields.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class VPNLandingActivity_ViewBinding implements Unbinder {
  private VPNLandingActivity target;

  private View closeView;

  private View callToActionView;

  /**
   * Both ids must exist in activity_vpn_landing, or findRequiredView throws.
   */
  public VPNLandingActivity_ViewBinding(final VPNLandingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing the clicked view v, not the stored one, lets onViewClicked switch on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ad_call_to_action, "method 'onViewClicked'");
    callToActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Only click listeners were set, so unbind clears this object's own references and no activity
    // fields. Calling it twice throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    closeView.setOnClickListener(null);
    closeView = null;
    callToActionView.setOnClickListener(null);
    callToActionView = null;
  }
}
