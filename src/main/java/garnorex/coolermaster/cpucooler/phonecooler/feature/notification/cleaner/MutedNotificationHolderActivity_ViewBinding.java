/*
 * Binds MutedNotificationHolderActivity's five view fields and routes its three clickable views to
 * the shared onViewClicked handler, then undoes both in unbind. Two views are both fields and
 * click targets. The settings button is only a click target, while rcvNotification, tvToolbarTitle
 * and loadingView are only fields.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendaren.helvetica.widget.HelveticaButton;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.views.LoadingView;

public class MutedNotificationHolderActivity_ViewBinding implements Unbinder {
  private MutedNotificationHolderActivity target;

  private View toolbarBackView;

  private View notificationCleanView;

  private View cleanerSettingsView;

  public MutedNotificationHolderActivity_ViewBinding(final MutedNotificationHolderActivity target,
      View source) {
    this.target = target;

    View view;
    // Found once as a plain View and then cast for the field; the uncast reference is kept so its
    // listener can be detached later.
    view = Utils.findRequiredView(source, R.id.view_toolbar_back, "field 'viewToolbarBack' and method 'onViewClicked'");
    target.viewToolbarBack = Utils.castView(view, R.id.view_toolbar_back, "field 'viewToolbarBack'", ImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each listener hands over the clicked view so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_notification_clean, "field 'btNotificationClean' and method 'onViewClicked'");
    target.btNotificationClean = Utils.castView(view, R.id.bt_notification_clean, "field 'btNotificationClean'", HelveticaButton.class);
    notificationCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Throws if any of these ids is missing or its view has another type. onCreate uses all three.
    target.rcvNotification = Utils.findRequiredViewAsType(source, R.id.rcv_notification, "field 'rcvNotification'", RecyclerView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.no_muted_notifications_screen, "field 'loadingView'", LoadingView.class);
    // The layout must also hold btn_notification_cleaner_settings, even though no field refers to
    // it.
    view = Utils.findRequiredView(source, R.id.btn_notification_cleaner_settings, "method 'onViewClicked'");
    cleanerSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MutedNotificationHolderActivity target = this.target;
    // A second unbind throws. target is cleared before the fields, so the guard applies from here
    // on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewToolbarBack = null;
    target.btNotificationClean = null;
    target.rcvNotification = null;
    target.tvToolbarTitle = null;
    target.loadingView = null;

    // Detaching each listener releases the captured activity from the three views.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    notificationCleanView.setOnClickListener(null);
    notificationCleanView = null;
    cleanerSettingsView.setOnClickListener(null);
    cleanerSettingsView = null;
  }
}
