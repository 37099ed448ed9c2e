package com.norretor.gamebooster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<Item, ViewHolder extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Id của layout trong adapter
     */
    public abstract int getLayoutId(int viewType);

    /**
     * Tạo một đối tượng ViewHolder từ {@link ViewGroup} view và viewType
     */
    protected abstract ViewHolder createViewHolder(View itemView, int viewType);

    /**
     * Sự kiện khi click vào item trong adapter
     */
    protected abstract void onItemClick(ViewHolder holder, View view, Item item, int position);

    /**
     * Set dữ liệu cho view
     */
    protected abstract void bindItem(ViewHolder holder, Item item, int position);

    /**
     * Longclick vào item trong adapter
     */
    protected abstract void onItemLongClick(ViewHolder holder, View view, Item item, int position);

    // End callbacks

    private List<Item> items;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Khởi tạo adapter
     */
    public BaseRecyclerAdapter(Context context, List<Item> items) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy, so replaceItems and clearItems change
        // that list as well.
        this.items = items == null ? new ArrayList<Item>(0) : items;
        // The context must be non-null, because it is dereferenced here.
        inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Đưa dữ liệu vào và refresh adapter
     */
    public BaseRecyclerAdapter<Item, ViewHolder> replaceItems(List<Item> newItems) {
        // The list is cleared first, so containsAll is true only when newItems is empty, and a
        // non-empty newItems is always added. For a null or empty newItems the list stays cleared.
        // One refresh follows either way.
        if (items != null && !items.isEmpty()) {
            items.clear();
        }
        if (newItems != null && !items.containsAll(newItems)) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
        return this;
    }

    /**
     * Lấy ra toàn bộ item trong adapter
     */
    public List<Item> getItems() {
        return items;
    }

    /**
     * Xóa tất cả dữ liệu trong adapter
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * @see RecyclerView.Adapter#getItemCount()
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * @see RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception while binding, such as a stale position or a subclass error, is logged and
        // the row is left as it was.
        try {
            final View itemView = holder.itemView;
            final Item item = items.get(position);

            // Set dữ liệu cho item
            bindItem(holder, item, position);

            // Set sự kiện click vào item
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(holder, v, item, position);
                }
            });

            // Set sự kiện longclick vào item
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClick(holder, v, item, position);
                    // Returning true consumes the long press.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(inflater.inflate(getLayoutId(viewType), parent, false),
            viewType);
    }

    /**
     * @see RecyclerView.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows its slot, not its item, across insertions and
        // removals.
        return position;
    }
}
