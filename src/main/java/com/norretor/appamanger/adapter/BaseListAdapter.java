/*
 * A base class for RecyclerView adapters over a plain item list. It inflates the layout from
 * getLayoutId, builds holders with createViewHolder, and on each bind calls bindItem. It also
 * attaches click and long-click listeners that call the subclass hooks with the item bound at that
 * time.
 */
package com.norretor.appamanger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<O, VH extends RecyclerView.ViewHolder>
		extends RecyclerView.Adapter<VH> {
	
	private static final String TAG = BaseListAdapter.class.getSimpleName();
	private List<O> items;
	private Context context;
	private LayoutInflater inflater;

	public BaseListAdapter(Context context, List<O> items) {
		this.context = context;
		// The caller's list is kept by reference, so replaceItems later clears and refills that
		// same list.
		this.items = items == null ? new ArrayList<>(0) : items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public long getItemId(int i) {
		// The id is the position, so ids move when rows are inserted or removed.
		return i;
	}

	@Override
	public void onBindViewHolder(VH holder, final int position) {
		final View itemView = holder.itemView;
		final O item = items.get(position);

		bindItem(holder, item, position);

		// The listeners are set again on every bind, so they always hold the item bound most
		// recently.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClick(holder, v, item);
			}
		});

		itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onItemLongClick(holder, v, item);
				// Returning true consumes the long press, so no normal click follows it.
				return true;
			}
		});
	}
	
	public abstract int getLayoutId();

	protected abstract VH createViewHolder(View view);
	
	protected abstract void bindItem(VH holder, O item, int position);

	protected abstract void onItemLongClick(VH holder, View v, O item);

	protected abstract void onItemClick(VH holder, View v, O item);

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(getLayoutId(), parent, false);
		return createViewHolder(view);
	}

	public BaseListAdapter<O, VH> replaceItems(List<O> items) {
		// Nothing changes when the new items equal the current ones, in the same order.
		// For example, current [a, b, c] and new [a, b] leaves two rows.
		if (items == null || this.items.equals(items)) {
			return this;
		}
		// A hook for subclasses, called before the old items are dropped.
		onBeforeReplace();
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
		return this;
	}

	public void onBeforeReplace() {

	}
}
