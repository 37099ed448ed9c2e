/*
 * Backs a RecyclerView of AppEntry rows that can be sorted, filtered by label, and selected. items
 * is the list on screen; allItems is the full list that filtering reads. After setItems both names
 * point to one list, until a filter result replaces items. Selection is stored in each entry's
 * isVisible flag. Every count reports the selected count and the total size to the
 * StateChangeListener.
 */
package com.norretor.appamanger.adapter;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norretor.appamanger.fragment.StateChangeListener;
import com.norretor.appamanger.model.AppComparators;
import com.norretor.appamanger.model.AppEntry;
import com.norretor.appamanger.model.SortType;
import com.norretor.appamanger.widget.CheckableRelativeLayout;
import com.norretor.appmanager.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> implements Filterable {
	private List<AppEntry> items = new ArrayList<>();
	/**
	 * After setItems this is the same object as items. publishResults later either points items
	 * back at it (empty query) or at a new filtered list.
	 */
	private List<AppEntry> allItems = new ArrayList<>();
	private SortType sortOrder;
	/**
	 * Set only by setItems and publishResults; addItem and removeItem do not change it.
	 */
	private int visibleCount = 0;
	private StateChangeListener selectionListener;
	private long selectedSize;
	private int selectedCount;

	public AppListAdapter(SortType sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_apk_list, parent, false);
		return new AppViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(AppViewHolder holder,
								 int position) {
		AppEntry item = items.get(position);
		holder.bind(item);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setItems(List<AppEntry> items) {
		this.items.clear();
		this.items.addAll(items);
		visibleCount = this.items.size();
		// Sorting happens after the copy, so the list the caller passed keeps its order.
		Collections.sort(this.items, comparatorFor(sortOrder));
		this.allItems = this.items;
		notifyDataSetChanged();
		notifySelection(true);
	}

	public void setSelectionListener(StateChangeListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public void removeItem(AppEntry item) {
		items.remove(item);
		// When both names point to one list, this second remove finds nothing left and changes
		// nothing.
		allItems.remove(item);
		notifyDataSetChanged();
	}

	public void addItem(AppEntry item) {
		items.add(item);
		// The identity check keeps an item from being added twice when both names refer to the
		// same list.
		if (allItems != items) allItems.add(item);
		notifyDataSetChanged();
	}

	public void removeByPackage(String packageName) {
		try {
			if (TextUtils.isEmpty(packageName)) return;
			int findPosition = -1;
			for (int position = 0; position < getItemCount(); position++) {
				// Compares the entry's installer field with the given name. When nothing matches,
				// remove(-1) throws and the catch leaves the list as it was.
				if (TextUtils.equals(items.get(position).installer, packageName)) {
					findPosition = position;
					break;
				}
			}
			items.remove(findPosition);
			notifyItemRemoved(findPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setSortType(SortType sort) {
		if (sortOrder != sort) {
			sortOrder = sort;
			// The shown list and the full list are both re-sorted.
			Collections.sort(items, comparatorFor(sortOrder));
			// The full list is sorted separately only when it is a different object from the shown
			// list.
			if (allItems != items) Collections.sort(allItems, comparatorFor(sortOrder));
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the flagged entries among the shown ones and clears their flags, without notifying
	 * the selection listener.
	 */
	public List<AppEntry> popSelected() {
		List<AppEntry> selectedItems = new ArrayList<>();

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isVisible()) {
				selectedItems.add(items.get(i));
				items.get(i).setVisible(false);
				notifyItemChanged(i);
			}
		}
		return selectedItems;
	}

	public void selectAll(boolean selected) {
		for (int i = 0; i < getItemCount(); i++) {
			items.get(i).setVisible(selected);
		}
		notifyDataSetChanged();
		notifySelection(true);
	}

	/**
	 * The boolean is passed through as the third argument of onStateChanged. setItems and
	 * selectAll pass true; a checkbox passes its new checked state.
	 */
	private void notifySelection(boolean includeSize) {
		recountSelection();
		if (selectionListener != null) {
			selectionListener.onStateChanged(selectedCount, selectedSize, includeSize);
		}
	}

	/**
	 * Counts only the shown list, so flagged entries hidden by a filter are left out. For example,
	 * two flagged rows of sizes 10 and 20 give a count of 2 and a size of 30.
	 */
	private void recountSelection() {
		selectedCount = 0;
		selectedSize = 0;

		for (int i = 0; i < getItemCount(); i++) {
			if (items.get(i).isVisible()) {
				selectedCount++;
				System.out.println("============ count select " + selectedCount);
				selectedSize += items.get(i).size;
			}
		}
	}

	private void propagateSelection(boolean selected) {
		notifySelection(selected);
	}

	private Comparator<AppEntry> comparatorFor(SortType sort) {
		// A sort type with no case here throws IllegalStateException.
		switch (sort) {
			case SORT_BY_NAME:
				return new AppComparators.NameComparator();
			case SORT_BY_SIZE:
				return new AppComparators.SizeComparator();
			case SORT_BY_DATE:
				return new AppComparators.DateComparator();
			default:
				throw new IllegalStateException();
		}
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				FilterResults results = new FilterResults();
				// Matches a case-insensitive substring of the label: the query "cam" keeps
				// "Camera". An empty or null query gives back the full list itself.
				if (charSequence != null && charSequence.length() > 0) {
					List<AppEntry> filterList = new ArrayList<>();
					for (AppEntry item : allItems) {
						if (item.label.toUpperCase().contains(charSequence.toString().toUpperCase())) {
							filterList.add(item);
						}
					}
					results.count = filterList.size();
					results.values = filterList;
				} else {
					results.count = allItems.size();
					results.values = allItems;
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				items = (List<AppEntry>) filterResults.values;
				visibleCount = items.size();
				notifyDataSetChanged();
			}
		};
	}

	public int getVisibleCount() {
		return visibleCount;
	}

	public class AppViewHolder extends RecyclerView.ViewHolder {
		CheckableRelativeLayout rowLayout;
		CheckBox checkBox;
		ImageView iconView;
		TextView installedView;
		TextView nameView;
		TextView sizeView;
		TextView versionView;
		private AppEntry item;

		public AppViewHolder(View v) {
			super(v);
			rowLayout = v.findViewById(R.id.item_app_list_base);
			checkBox = v.findViewById(R.id.item_app_list_check_box);
			iconView = v.findViewById(R.id.item_app_list_icon);
			installedView = v.findViewById(R.id.item_app_list_installed);
			nameView = v.findViewById(R.id.item_app_list_name);
			sizeView = v.findViewById(R.id.item_app_list_size);
			versionView = v.findViewById(R.id.item_app_list_version);
			checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
					onCheckChanged(buttonView, isChecked));
			v.findViewById(R.id.item_app_list_base).setOnClickListener(view -> onRowClick(view));
		}


		private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
			// The checkbox writes straight into the entry's flag, then the whole shown list is
			// recounted.
			item.setVisible(isChecked);
			propagateSelection(isChecked);
		}

		private void onRowClick(View v) {}

		void bind(AppEntry entry) {
			this.item = entry;
			nameView.setText(entry.label);
			// The row's checked state comes from the same flag the checkbox sets.
			rowLayout.setChecked(entry.isVisible());
			// Uninstalled entries show no size.
			if (entry.isInstalled()) {
				sizeView.setText(Formatter.formatFileSize(sizeView.getContext(), entry.size));
			} else {
				sizeView.setText("");
			}
			iconView.setImageDrawable(entry.getIcon());
			versionView.setText(String.format("%s: %s",
					versionView.getContext().getResources().getString(R.string.app_manager_app_version_name_prefix),
					entry.versionName));
			// The installed or not-installed label is chosen by isChecked, not by isInstalled.
			if (entry.isChecked()) {
				installedView.setText(installedView.getContext().getResources().getString(R.string.app_manager_app_installed_flag));
			} else {
				installedView.setText(installedView.getContext().getResources().getString(R.string.app_manager_app_not_installed_flag));
			}
		}
	}
}
