/*
 * Lists apps, each with a checkbox that is checked when the app's notifications are not muted.
 * Tapping a row flips the item's muted flag, redraws that row, marks the adapter as changed and
 * shows a toast. Callers then read getUnmutedPackages and hasMutedChanges, and call clearChanges
 * once they have acted on the result. setItems replaces the whole list and also resets the change
 * flag.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.cleaner.AppNotificationItem;
import garnorex.coolermaster.cpucooler.phonecooler.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class AppNotificationAdapter extends RecyclerView.Adapter<AppNotificationAdapter.AppNotificationItemViewHolder> {

    /**
     * setItems clears and refills this list, so later changes to the caller's list are not seen
     * here.
     */
    private final ArrayList<AppNotificationItem> items = new ArrayList<>();
    private boolean mutedChanged;

    public void setItems(List<AppNotificationItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
        mutedChanged = false;
    }

    /**
     * Built fresh on each call from the current muted flags, so it includes toggles made since
     * setItems; packages appear in list order.
     */
    public List<String> getUnmutedPackages() {
        List<String> unmutedPackages = new ArrayList<>();
        for (AppNotificationItem item : this.items) {
            if (!item.isMuted())
                unmutedPackages.add(item.packageName);
        }
        return unmutedPackages;
    }

    public boolean hasMutedChanges() {
        return mutedChanged;
    }

    public void clearChanges() {
        mutedChanged = false;
    }

    @Override
    public AppNotificationItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app_notification, parent, false);
        return new AppNotificationItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppNotificationItemViewHolder holder, final int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This class is non-static so the click handler can reach the adapter's items, mutedChanged
     * and notifyItemChanged.
     */
    class AppNotificationItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.app_icon)
        ImageView appIconImageView;

        @BindView(R.id.app_name)
        TextView appNameTextView;

        @BindView(R.id.muted_indicator)
        CheckBox chkMutedNotify;

        private AppNotificationItem item;

        AppNotificationItemViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(AppNotificationItem newItem) {
            // The item is kept so the click handler toggles the item last bound here, not an item
            // looked up by adapter position.
            item = newItem;
            appNameTextView.setText(newItem.appName);
            // A TextView only scrolls a marquee ellipsis while it is selected, if the layout uses
            // that ellipsis.
            appNameTextView.setSelected(true);
            chkMutedNotify.setChecked(!newItem.isMuted());
            // Picasso loads the icon from appLabel; if that fails, onError uses the icon from the
            // package manager.
            Picasso.get().load(newItem.appLabel).fit().centerInside().into(appIconImageView, new Callback() {
                @Override
                public void onError(Exception e) {
                    appIconImageView.setImageDrawable(AppHelper.getAppIcon(appIconImageView.getContext().getPackageManager(), newItem.packageName));
                }

                @Override
                public void onSuccess() {

                }
            });
        }

        @OnClick(R.id.container)
        public void onItemClick(final View view) {
            item.setMuted(!item.isMuted());
            // Rebinding the row sets the checkbox from the new muted flag.
            notifyItemChanged(items.indexOf(item));
            mutedChanged = true;
            showToggleToast(view.getContext().getApplicationContext());
        }

        private void showToggleToast(final Context context) {
            // The string is chosen by the muted flag as it stands after the toggle, and the app
            // name is filled into it.
            Toast.makeText(context,
                    context.getResources()
                            .getString(item.isMuted() ? R.string.notification_unmute_app_toggle_toast : R.string.notification_mute_app_toggle_toast,
                                    item.appName),
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
