/*
 * Connects HelpActivity's bound fields and its back-button handler to views looked up under a
 * source view, and clears them again on unbind. The constructor fills the WebView and title fields
 * and attaches a click listener that calls closeHelp; unbind reverses each of these steps.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.others;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  /**
   * Kept so unbind can detach the listener set in the constructor.
   */
  private View viewToolbarBack;

  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // string names the member in that error.
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    target.tvTitleHelp = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitleHelp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_toolbar_back, "method 'closeHelp'");
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeHelp();
      }
    });
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
    target.tvTitleHelp = null;

    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
  }
}
