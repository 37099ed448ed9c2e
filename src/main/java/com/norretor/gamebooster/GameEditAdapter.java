/*
 * RecyclerView adapter for a checklist of apps, where AppInfo.category records check state (2
 * checked, 1 unchecked) so a selection survives the rebinding of recycled rows. Tapping a row
 * toggles the checkbox and the category together, then notifies the SelectionListener. selectAll
 * and deselectAll rewrite every category and refresh, and getSelectedCount counts the category 2
 * items.
 */
package com.norretor.gamebooster;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class GameEditAdapter extends BaseRecyclerAdapter<AppInfo, GameEditAdapter.EditViewHolder> {

    /**
     * The argument is the view type, and one layout serves all types.
     */
    @Override
    public int getLayoutId(int position) {
        return R.layout.item_game_edit;
    }

    private SelectionListener selectionListener;

    @Override
    protected EditViewHolder createViewHolder(View itemView, int viewType) {
        return createHolder(itemView, viewType);
    }

    /**
     * Overridable factory, so a subclass can supply its own holder.
     */
    protected EditViewHolder createHolder(View v, int viewType) {
        return new EditViewHolder(v);
    }

    // category 1 = unchecked, category 2 = checked
    protected void onItemClick(EditViewHolder holder, View view, AppInfo item, int position) {
        // The new category follows the box's current state. Example: a checked box gets category 1
        // and is cleared, while an unchecked box gets category 2 and is checked.
        boolean isSelected = holder.checkBox.isChecked();
        item.category = isSelected ? 1 : 2;
        holder.checkBox.setChecked(!isSelected);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    protected void onItemLongClick(EditViewHolder holder, View view, AppInfo item,
            int position) {

    }

    protected void bindItem(EditViewHolder holder, AppInfo item, int position) {
        holder.name.setText(item.label);
        holder.name.setSelected(true);
        holder.icon.setImageDrawable(item.icon);
        // Any category other than 2 shows as unchecked.
        holder.checkBox.setChecked(item.category == 2);
    }

    /**
     * The base holds the given list rather than a copy, so selectAll, deselectAll and replaceItems
     * work on it in place.
     */
    public GameEditAdapter(Context context, List items) {
        super(context, items);
    }

    /**
     * Select tất cả app
     */
    public void selectAll() {
        List<AppInfo> items = getItems();
        for (AppInfo item : items) {
            item.category = 2;
        }
        notifyDataSetChanged();
    }

    /**
     * Lấy ra số lượng được chọn
     */
    public int getSelectedCount() {
        // Returns 0 if counting throws.
        try {
            int selectedCount = 0;
            List<AppInfo> items = getItems();
            for (AppInfo item : items) {
                if (item.category == 2) {
                    selectedCount++;
                }
            }
            return selectedCount;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Bỏ select tất cả
     */
    public void deselectAll() {
        List<AppInfo> items = getItems();
        for (AppInfo item : items) {
            item.category = 1;
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * The item holder.
     */
    class EditViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private CheckBox checkBox;

        public EditViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_app_list_icon);
            name = view.findViewById(R.id.item_app_list_name);
            checkBox = view.findViewById(R.id.item_app_list_check_box);
        }
    }

    /**
     * The selection listener.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }
}
