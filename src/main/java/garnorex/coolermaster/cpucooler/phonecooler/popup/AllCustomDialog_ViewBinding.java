/*
 * Links AllCustomDialog's view fields and its close handler to views in an inflated layout, and
 * undoes that link in unbind. Each id is looked up as required, so a layout without one of them
 * fails as soon as the constructor runs. unbind may run once, because a second call finds target
 * cleared and throws.
 */
package garnorex.coolermaster.cpucooler.phonecooler.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class AllCustomDialog_ViewBinding implements Unbinder {
  private AllCustomDialog target;

  private View viewCloseDialog;

  public AllCustomDialog_ViewBinding(AllCustomDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_dialog, "field 'tvTitle'", TextView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum_dialog, "field 'tvSum'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon_dialog, "field 'ivIcon'", ImageView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action_dialog, "field 'tvAction'", TextView.class);
    // The close icon has no field on the dialog, so the view is kept here only so unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_close_dialog, "method 'clickCloseDialog'");
    viewCloseDialog = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so clickCloseDialog is not run twice
    // for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCloseDialog();
      }
    });
  }

  @Override
  public void unbind() {
    AllCustomDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call reach the IllegalStateException above.
    this.target = null;

    target.tvTitle = null;
    target.tvSum = null;
    target.ivIcon = null;
    target.tvAction = null;

    viewCloseDialog.setOnClickListener(null);
    viewCloseDialog = null;
  }
}
