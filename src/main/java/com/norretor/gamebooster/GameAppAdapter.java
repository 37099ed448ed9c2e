/*
 * ListView adapter for the boost screen's app grid, where position 0 (ADD_ITEM) is the add entry
 * and later positions are user apps. Outside edit mode, clicks and long presses go to the
 * ItemClickListener that the host sets. In edit mode, a click on an app marks it with category 1
 * in both the row and the host's apps list, then removes the row. A click on position 0 leaves
 * edit mode through the host. selectedIndex tracks the row that getSelectedApp returns.
 */
package com.norretor.gamebooster;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class GameAppAdapter extends BaseListAdapter<AppInfo> {
    private static final int ADD_ITEM = 0;

    private PackageManager packageManager;
    private ItemClickListener itemListener;
    /**
     * Starts at the first app after the add entry.
     */
    private int selectedIndex = ADD_ITEM + 1;
    private Context context;
    private BaseAppListActivity2 hostActivity;

    protected GameAppAdapter(Context context, ArrayList<AppInfo> items) {
        super(context, items);
        this.context = context;
        // The context must be a BaseAppListActivity2, or the cast throws ClassCastException; the
        // host supplies the edit mode state and the apps list.
        this.hostActivity = (BaseAppListActivity2) context;
        packageManager = context.getPackageManager();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.item_game_boost, null);
        }
        if (itemView.getTag() == null) {
            itemView.setTag(new ItemViewHolder(itemView));
        }
        // Each bind keeps its own row's holder, which the click listeners below use.
        final ItemViewHolder holder = (ItemViewHolder) itemView.getTag();
        final AppInfo appInfo = getItem(position);
        // The icon is loaded once and cached on the AppInfo, so later binds reuse it.
        if (appInfo.icon == null) {
            appInfo.icon = loadIcon(appInfo);
            holder.icon.setImageDrawable(appInfo.icon);
        } else {
            holder.icon.setImageDrawable(appInfo.icon);
        }

        // Clears any shake left from an earlier bind of this recycled view before the edit-mode
        // check below decides whether to start it again.
        holder.icon.clearAnimation();

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hostActivity.isEditMode()) {
                    // Tapping the add entry in edit mode ends editing, and exitEditMode deletes
                    // the marked apps.
                    if (position == ADD_ITEM) {
                        holder.icon.clearAnimation();
                        hostActivity.setEditMode(false);
                        hostActivity.exitEditMode();
                        return;
                    }
                    // category 1 marks the app for removal
                    appInfo.category = 1;
                    // The host list has no add entry, hence position - 1: row 3 maps to apps index
                    // 2. Both must be marked, because removeItem drops the row here while
                    // exitEditMode scans only the host's apps.
                    hostActivity.getApps().get(position - 1).category = 1;
                    // When the selected row is the last one and is about to go, step back so
                    // getSelectedApp stays in range. Example: with 4 rows and selectedIndex 3,
                    // tapping row 3 sets it to 2 and leaves 3 rows. Requiring position >= 2 keeps
                    // the index off the add entry.
                    if (selectedIndex == position && position >= 2
                            && position == getCount() - 1) {
                        selectedIndex--;
                    }
                    removeItem(position);
                } else {
                    if (itemListener != null) {
                        itemListener.onItemClick(appInfo, position);
                    }
                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A long press on the add entry is consumed without entering edit mode.
                if (position == ADD_ITEM) {
                    holder.icon.clearAnimation();
                    return true;
                }
                if (itemListener != null) {
                    itemListener.onItemLongClick(holder, appInfo, position);
                }
                return true;
            }
        });

        // In edit mode, app rows show the delete badge and shake, while the add entry stays still
        // with no badge.
        if (hostActivity.isEditMode()) {
            if (position > 0) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.checkIcon.setImageResource(R.drawable.gameboost_ic_delete);
                holder.icon.setAnimation(AnimationUtils.loadAnimation(context, R.anim.game_shake_anim));
            } else {
                holder.icon.clearAnimation();
                holder.checkIcon.setVisibility(View.GONE);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        return itemView;
    }

    public AppInfo getSelectedApp() {
        // getItem throws if selectedIndex is past the end; removeMarkedApps calls this only when
        // more than one row remains.
        return getItem(selectedIndex);
    }

    /**
     * The default icon is set first, so a package that is not found still yields a drawable.
     */
    private Drawable loadIcon(AppInfo app) {
        app.icon = ContextCompat
                .getDrawable(context,
                        android.R.drawable.sym_def_app_icon);
        try {
            app.icon = packageManager.getApplicationIcon(
                    packageManager.getApplicationInfo(app.packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app.icon;
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The item listener
     */
    public interface ItemClickListener {

        void onItemClick(AppInfo item, int position);

        void onItemLongClick(ItemViewHolder holder, AppInfo item, int position);
    }

    /**
     * The item viewholder
     */
    @SuppressWarnings("ALL")
    static class ItemViewHolder {
        private ImageView icon;
        private ImageView checkIcon;

        public ItemViewHolder(View view) {
            icon = view.findViewById(R.id.game_boost_item_icon);
            checkIcon = view.findViewById(R.id.icon_check);
        }
    }

}
