/*
 * Backs a list view with an internal ArrayList of items and a single row layout id. add appends an
 * item and notifies observers so the list redraws. Subclasses implement getView and use
 * getLayoutResource and getContext to inflate rows.
 */
package com.norretor.commons.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a List of items with one row layout. Subclasses bind the rows in getView.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutResource;
    private final List<T> items = new ArrayList<>();

    public TextListAdapter(Context context, int layoutResource) {
        this.context = context;
        this.layoutResource = layoutResource;
    }

    public Context getContext() {
        return context;
    }

    public int getLayoutResource() {
        return layoutResource;
    }

    public List<T> getItems() {
        // Returns the live list, so a change made through it shows only after notifyDataSetChanged
        // is called.
        return items;
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id moves to another item when the list changes.
        return position;
    }
}
