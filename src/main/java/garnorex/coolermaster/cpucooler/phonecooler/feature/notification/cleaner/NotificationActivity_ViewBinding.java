/*
 * Binds NotificationActivity's view fields and click handlers to views found by id in a source
 * view, and clears them again in unbind. The constructor fails on any required view that is
 * missing or of the wrong type, and it keeps the two clickable views so unbind can detach their
 * listeners. unbind may run only once.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  private View enableServiceSwitchView;

  private View toolbarBackView;

  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method that need this view and is used in the error
    // raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.enable_service_switch, "field 'imgCheckNoti' and method 'enableQuietNotificationsSwitchToggled'");
    target.imgCheckNoti = Utils.castView(view, R.id.enable_service_switch, "field 'imgCheckNoti'", ImageView.class);
    enableServiceSwitchView = view;
    // The debouncing listener drops rapid repeated clicks, so one tap toggles the switch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enableQuietNotificationsSwitchToggled();
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.viewBody = Utils.findRequiredViewAsType(source, R.id.view_body_noti, "field 'viewBody'", FrameLayout.class);
    // Looked up as a plain View, matching the field's type, so no cast is needed.
    target.recyclerViewOverlay = Utils.findRequiredView(source, R.id.recyclerView_overlay, "field 'recyclerViewOverlay'");
    view = Utils.findRequiredView(source, R.id.view_toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw.
    this.target = null;

    target.imgCheckNoti = null;
    target.tvToolbarTitle = null;
    target.recyclerView = null;
    target.viewBody = null;
    target.recyclerViewOverlay = null;

    // Removing the listeners stops the views from holding references to the activity after unbind.
    enableServiceSwitchView.setOnClickListener(null);
    enableServiceSwitchView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}
