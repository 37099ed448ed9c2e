/*
 * Connects DialogTemp's four view fields and its three click handlers to views in an inflated
 * layout, and releases them in unbind. Every id is required, so a missing view or one of the wrong
 * type fails when binding runs. The two buttons serve as both a field and a click target, so each
 * is looked up once, cast to TextView and given a listener; the close icon only gets a listener.
 * unbind clears the fields, detaches all three listeners and may run only once.
 */
package garnorex.coolermaster.cpucooler.phonecooler.popup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class DialogTemp_ViewBinding implements Unbinder {
  private DialogTemp target;

  private View viewNegativeButton;

  private View viewPositiveButton;

  private View viewDialogClose;

  public DialogTemp_ViewBinding(DialogTemp target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvContent'", TextView.class);
    // A single lookup serves both the field and the handler, and the description names both so a
    // lookup error points at each use.
    view = Utils.findRequiredView(source, R.id.tv_negative_button, "field 'tvNegativeButton' and method 'onNegativeButtonClick'");
    target.tvNegativeButton = Utils.castView(view, R.id.tv_negative_button, "field 'tvNegativeButton'", TextView.class);
    viewNegativeButton = view;
    // Each listener is a DebouncingOnClickListener, so rapid repeat taps do not fire the callback
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegativeButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_positive_button, "field 'tvPositiveButton' and method 'onPositiveButtonClick'");
    target.tvPositiveButton = Utils.castView(view, R.id.tv_positive_button, "field 'tvPositiveButton'", TextView.class);
    viewPositiveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveButtonClick();
      }
    });
    // The close icon has no field on the dialog, so this reference exists only so its listener can
    // be detached later.
    view = Utils.findRequiredView(source, R.id.iv_dialog_close, "method 'onClose'");
    viewDialogClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    DialogTemp target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvNegativeButton = null;
    target.tvPositiveButton = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the released dialog.
    viewNegativeButton.setOnClickListener(null);
    viewNegativeButton = null;
    viewPositiveButton.setOnClickListener(null);
    viewPositiveButton = null;
    viewDialogClose.setOnClickListener(null);
    viewDialogClose = null;
  }
}
