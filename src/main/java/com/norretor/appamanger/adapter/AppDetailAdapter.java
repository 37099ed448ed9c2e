/*
 * Shows a list of PermissionItem as rows with a title and a body, using the item_app_detail
 * layout. BaseListAdapter inflates that layout, calls createViewHolder and bindItem, and wires the
 * click hooks, which do nothing here.
 */
package com.norretor.appamanger.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norretor.appamanger.permission.PermissionItem;
import com.norretor.appmanager.R;

import java.util.List;

public class AppDetailAdapter extends BaseListAdapter<PermissionItem, AppDetailAdapter.DetailViewHolder> {
    public AppDetailAdapter(Context context, List<PermissionItem> items) {
        super(context, items);
    }

    @Override
    protected void onItemClick(DetailViewHolder holder, View v, PermissionItem item) {}

    @Override
    public int getLayoutId() {
        return R.layout.item_app_detail;
    }

    @Override
    protected void bindItem(DetailViewHolder holder, PermissionItem item, int i) {
        holder.bind(item);
    }

    protected DetailViewHolder newHolder(View v) {
        return new DetailViewHolder(v);
    }

    /**
     * Passes the work to newHolder, so a subclass can supply its own holder by overriding
     * newHolder.
     */
    @Override
    protected DetailViewHolder createViewHolder(View v) {
        return newHolder(v);
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView bodyView;

        DetailViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_item_detail_title);
            bodyView = v.findViewById(R.id.tv_item_detail_body);
        }

        /**
         * The title and message fields of the item are copied as they are into the two text views.
         */
        private void bind(PermissionItem item) {
            titleView.setText(item.title);
            bodyView.setText(item.message);
        }
    }
    
    @Override
    protected void onItemLongClick(DetailViewHolder holder, View view, PermissionItem item) {
    }
}
