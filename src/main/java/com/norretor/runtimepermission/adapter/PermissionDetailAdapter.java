/*
 * Binds one row per PermissionEntry in the given list and shows that entry's permission labels
 * joined by ", ". The list is stored by reference, not copied, so a change the caller makes to it
 * shows only after the adapter is notified.
 */
package com.norretor.runtimepermission.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norretor.runtimepermission.R;
import com.norretor.runtimepermission.model.PermissionEntry;
import com.norretor.runtimepermission.model.PermissionInfo;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the functions still pending on the landing page, each with the labels of the
 * permissions it needs.
 */
public class PermissionDetailAdapter extends RecyclerView.Adapter<PermissionDetailAdapter.Holder> {

    private final Context context;
    private final List<PermissionEntry> items;

    public PermissionDetailAdapter(Context context, List<PermissionEntry> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.rtp_item_permission, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The LinkedHashSet drops repeated labels and keeps the order they were first seen. For
        // example, read and write storage both give the storage label, so it appears once.
        Set<String> labels = new LinkedHashSet<>();
        for (PermissionInfo permission : items.get(position).getPermissions()) {
            labels.add(permission.getLabel());
        }
        // An entry with no permissions gets an empty text.
        holder.label.setText(TextUtils.join(", ", labels));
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
