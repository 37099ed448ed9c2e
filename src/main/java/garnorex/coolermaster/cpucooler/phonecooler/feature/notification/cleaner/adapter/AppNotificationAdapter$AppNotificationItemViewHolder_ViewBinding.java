/*
 * Connects AppNotificationItemViewHolder to its row views. The constructor copies three required
 * child views into the holder's fields and routes clicks on the container to onItemClick, and
 * unbind releases all of those references. unbind works only once, because the first call clears
 * the target and any later call throws.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import garnorex.coolermaster.cpucooler.phonecooler.R;

public class AppNotificationAdapter$AppNotificationItemViewHolder_ViewBinding implements Unbinder {
  private AppNotificationAdapter.AppNotificationItemViewHolder target;

  private View containerView;

  public AppNotificationAdapter$AppNotificationItemViewHolder_ViewBinding(AppNotificationAdapter.AppNotificationItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has a different type. The quoted text names the
    // field in that error.
    target.appIconImageView = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIconImageView'", ImageView.class);
    target.appNameTextView = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appNameTextView'", TextView.class);
    target.chkMutedNotify = Utils.findRequiredViewAsType(source, R.id.muted_indicator, "field 'chkMutedNotify'", CheckBox.class);
    containerView = Utils.findRequiredView(source, R.id.container, "method 'onItemClick'");
    // Butter Knife's debouncing listener drops a click that arrives before the previous one has
    // been handled.
    containerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AppNotificationAdapter.AppNotificationItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appIconImageView = null;
    target.appNameTextView = null;
    target.chkMutedNotify = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
