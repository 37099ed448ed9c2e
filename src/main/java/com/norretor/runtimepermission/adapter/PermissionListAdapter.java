/*
 * Binds one row per PermissionInfo and shows its label. The adapter copies the list it is given,
 * so only clear and setItems change what it shows, and each of them redraws every row with
 * notifyDataSetChanged.
 */
package com.norretor.runtimepermission.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norretor.runtimepermission.R;
import com.norretor.runtimepermission.model.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the permissions still to grant on the landing page.
 */
public class PermissionListAdapter extends RecyclerView.Adapter<PermissionListAdapter.Holder> {

    private final Context context;
    private final List<PermissionInfo> items;

    public PermissionListAdapter(Context context, List<PermissionInfo> items) {
        this.context = context;
        // Copied, so later changes to the caller's list do not reach the adapter without a notify.
        this.items = new ArrayList<>(items);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents of the adapter's own copy in place. The parameter shadows the field,
     * so this.items is the copy.
     */
    public void setItems(List<PermissionInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.rtp_item_permission, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.label.setText(items.get(position).getLabel());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.rtp_tv_permission_label);
        }
    }
}
