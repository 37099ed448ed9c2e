package com.norretor.gamebooster;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter that holds its own copy of the caller's list, so later changes to that list do
 * not show up here.
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected ArrayList<E> items;

    protected BaseListAdapter(Context context, ArrayList<E> items) {
        // A null context leaves inflater null, so subclasses that inflate views need a real
        // context.
        if (context != null) {
            this.inflater = LayoutInflater.from(context);
        }
        if (items != null) {
            this.items = new ArrayList<>(items);
        } else {
            this.items = new ArrayList<>();
        }
    }

    /**
     * Get count items
     */
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Get item and element {position} in list
     *
     * @param position the position of the data in item
     */
    @Override
    public E getItem(int position) {
        // Has no bounds check, unlike removeItem. An out-of-range position throws.
        return items.get(position);
    }

    /**
     * @return empty list if no item in list, {@link ArrayList} otherwise
     */
    public ArrayList<E> getItems() {
        // Returns the live list, not a copy. Edits made through it do not trigger
        // notifyDataSetChanged.
        return items == null ? new ArrayList<E>() : items;
    }

    /**
     * Replace all data with a copy of a {@link List}
     *
     * @param items a {@link List} of items to show
     */
    public void setItems(List<E> items) {
        // A null list is ignored and the current items are kept.
        if (items != null) {
            this.items = new ArrayList<>(items);
            onItemCountChanged(this.items.size());
            notifyDataSetChanged();
        }
    }

    /**
     * Remove a item in list via position
     */
    public E removeItem(int position) {
        // An out-of-range position returns null and leaves the list unchanged.
        if (this.items == null || position < 0 || position >= this.items.size()) {
            return null;
        }
        E item = this.items.remove(position);
        notifyDataSetChanged();
        return item;
    }

    /**
     * Remove all items in list
     */
    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Hook that setItems calls with the new size, before the refresh.
     */
    protected void onItemCountChanged(int itemCount) {
    }
}
