/*
 * Binds GiftActivity's three view fields from the given root view and wires the close icon and
 * background container to their handlers through debouncing click listeners. unbind nulls the
 * fields, detaches both listeners, and may be called only once.
 */
package garnorex.coolermaster.cpucooler.phonecooler.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrevel.nativead.MatrixNativeAdView;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class GiftActivity_ViewBinding implements Unbinder {
  private GiftActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View view2131296709;

  private View view2131296386;

  public GiftActivity_ViewBinding(final GiftActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if a view is missing or has the wrong type, so a layout
    // lacking any bound id fails here.
    target.layoutAdNative = Utils.findRequiredViewAsType(source, R.id.layout_ad_native, "field 'layoutAdNative'", MatrixNativeAdView.class);
    view = Utils.findRequiredView(source, R.id.iv_close_dialog, "field 'ivCloseDialog' and method 'onCloseDialogClicked'");
    target.ivCloseDialog = Utils.castView(view, R.id.iv_close_dialog, "field 'ivCloseDialog'", ImageView.class);
    view2131296709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseDialogClicked();
      }
    });
    target.viewContainerAd = Utils.findRequiredViewAsType(source, R.id.view_container_ad, "field 'viewContainerAd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.background_container, "method 'onViewClicked'");
    view2131296386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GiftActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAdNative = null;
    target.ivCloseDialog = null;
    target.viewContainerAd = null;

    view2131296709.setOnClickListener(null);
    view2131296709 = null;
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
  }
}
