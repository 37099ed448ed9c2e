/*
 * Backs a RecyclerView of installed apps with a checkbox, size and Play Store badge on each row,
 * plus a text filter. Two list references are kept: allApps holds every app, and apps holds what
 * is shown. When no search is active, both point to the same list object, and the code tests apps
 * != allApps to tell whether a search is active. Adding, removing and sorting update both lists
 * when they differ. Each checkbox change recounts the selected shown apps and their summed APK
 * size and reports them to the StateChangeListener.
 */
package com.norretor.appamanger.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norretor.appamanger.AppUtils2;
import com.norretor.appamanger.fragment.StateChangeListener;
import com.norretor.appamanger.model.InstalledApplication;
import com.norretor.appamanger.model.SortType;
import com.norretor.appmanager.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppInfoAdapter extends RecyclerView.Adapter<AppInfoAdapter.AppInfoViewHolder> implements Filterable {

    /**
     * The list the rows are built from: the filter's result under a search, otherwise the same
     * object as allApps.
     */
    private List<InstalledApplication> apps;

    /**
     * Every app; the filter searches this and returns it unchanged for an empty query.
     */
    private List<InstalledApplication> allApps;

    private Context context;
    /**
     * Size of the last published filter result, also refreshed by addApp.
     */
    private int filteredCount;
    private StateChangeListener selectionListener;
    private Comparator<InstalledApplication> nameComparator;
    private Comparator<InstalledApplication> dateComparator;
    private Comparator<InstalledApplication> sizeComparator;
    private SortType sortType = SortType.SORT_BY_NAME;

    /**
     * Recomputed from the shown list by recalculateSelection before each listener call, so they
     * never drift from the checkbox states.
     */
    private int selectedCount;
    private long selectedSize;


    public void setSelectionListener(StateChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    protected void updateSelection(boolean selected) {
        notifyStateChanged(selected);
    }

    /**
     * Only the shown apps change, so under a search the apps hidden by the filter keep their
     * selection.
     */
    public void selectAll(boolean selected) {
        for (int i = 0; i < getItemCount(); i++) {
            InstalledApplication currentApp = apps.get(i);
            currentApp.setSelected(selected);
        }
        notifyDataSetChanged();
        notifyStateChanged(selected);
    }


    class AppInfoViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameView;
        TextView descView;
        TextView sizeView;
        CheckBox checkBox;
        private InstalledApplication app;

        AppInfoViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_app_list_icon);
            nameView = itemView.findViewById(R.id.item_app_list_name);
            descView = itemView.findViewById(R.id.item_app_list_desc);
            sizeView = itemView.findViewById(R.id.item_app_list_size);
            checkBox = itemView.findViewById(R.id.item_app_list_check_box);

            // The click listener reads isChecked() after the CheckBox has already toggled, so it
            // gets the new state.
            checkBox.setOnClickListener(this::onCheckBoxClick);
            // Icon, info button, info area and size label all open the same detail screen for the
            // bound app.
            itemView.findViewById(R.id.item_app_list_icon).setOnClickListener(this::onIconClick);
            itemView.findViewById(R.id.iv_app_info).setOnClickListener(this::onAppInfoClick);
            itemView.findViewById(R.id.item_app_list_info).setOnClickListener(this::onInfoClick);
            itemView.findViewById(R.id.item_app_list_size).setOnClickListener(this::onSizeClick);
        }

        private void onCheckBoxClick(View v) {
            boolean isChecked = checkBox.isChecked();
            app.setSelected(isChecked);
            updateSelection(isChecked);
        }

        private void onIconClick(View v) {
            app.openDetail();
        }

        private void onAppInfoClick(View v) {
            app.openDetail();
        }

        private void onInfoClick(View v) {
            app.openDetail();
        }

        private void onSizeClick(View v) {
            app.openDetail();
        }

        void bind(InstalledApplication model) {
            // Kept so the click handlers act on the app this row currently shows, since holders
            // are reused across positions.
            app = model;
            nameView.setText(model.getLabel());
            nameView.setSelected(true);
            icon.setImageDrawable(model.getIcon());
            sizeView.setText(model.getFormattedSize());
            checkBox.setChecked(model.isSelected());
            // A green verified badge and text when isPlayStoreApp returns true, otherwise a red
            // not-verified one; both branches set every property so a reused row keeps nothing
            // from its previous app.
            if (AppUtils2.isPlayStoreApp(model)) {
                descView.setText(R.string.app_manager_scan_gplay);
                descView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verified, 0, 0, 0);
                descView.setTextColor(ContextCompat.getColor(context, R.color.tv_green));
            } else {
                descView.setText(R.string.app_manager_no_scan_gplay);
                descView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_verified, 0, 0, 0);
                descView.setTextColor(ContextCompat.getColor(context, R.color.tv_red));
            }
        }
    }

    public AppInfoAdapter(Context context, List<InstalledApplication> apps) {
        this.context = context;
        // The wrapper writes through to the caller's list. The filter locks on allApps, which is
        // this wrapper, while it iterates.
        this.apps = Collections.synchronizedList(apps);
        // Same object on purpose: no search is active at start.
        this.allApps = this.apps;
        this.filteredCount = apps.size();
        initComparators();
    }

    @Override
    public AppInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AppInfoViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public AppInfoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_app_info_list, parent, false);
        return new AppInfoViewHolder(view);
    }

    public void bindItemViewHolder( AppInfoViewHolder holder,  int position) {
        holder.bind( apps.get(position));
    }


    @Override
    public int getItemCount() {
        return apps.size();
    }

    public int getFilteredCount() {
        return filteredCount;
    }

    /**
     * Replaces both references with one list, which ends any search. No refresh is sent and
     * filteredCount is left as it was.
     */
    public void setApps(List<InstalledApplication> apps) {
        this.apps = apps;
        this.allApps = apps;
    }

    public void addApp(InstalledApplication app) {
        // Under a search the app goes into the shown list as well, whatever its label. Otherwise
        // the two references are one list, and adding once is enough.
        if (apps != allApps)
            apps.add(app);
        allApps.add(app);
        filteredCount = apps.size();
        notifyDataSetChanged();
    }

    public void setSortType(SortType sortType) {
        if (this.sortType == sortType)
            return;

        // Any type other than date or name falls to the size comparator.
        this.sortType = sortType;
        Comparator<InstalledApplication> comparator = null;
        switch (sortType) {
            case SORT_BY_DATE:
                comparator = dateComparator;
                break;
            case SORT_BY_NAME:
                comparator = nameComparator;
                break;
            default:
                comparator = sizeComparator;
                break;
        }
        Collections.sort(apps, comparator);
        // Under a search the whole list is sorted too, so clearing the search shows it in the new
        // order.
        if (apps != allApps) {
            Collections.sort(allApps, comparator);
        } else {
            setApps(apps);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first app with that package name from apps and from allApps. A null or
     * empty name does nothing, and any exception is only printed.
     */
    public void removeApp(String pkgName) {
        try {
            if (TextUtils.isEmpty(pkgName))
                return;

            int index = indexOfPackage(apps, pkgName);
            if (index != -1) {
                apps.remove(index);
                // The index is the one in the shown list, which is the position RecyclerView
                // knows.
                notifyItemRemoved(index);
            }

            // The app can sit at a different index in allApps under a search, so it is looked up
            // again there.
            if (apps != allApps) {
                int allIndex = indexOfPackage(allApps, pkgName);
                if (allIndex != -1) {
                    allApps.remove(allIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan for the first match; TextUtils.equals treats two nulls as equal. Returns -1 when
     * nothing matches.
     */
    private static int indexOfPackage(List<InstalledApplication> list, String pkgName) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getPackageName(), pkgName)) {
                return i;
            }
        }
        return -1;
    }

    private void notifyStateChanged(boolean isChecked) {
        recalculateSelection();

        if (selectionListener != null) {
            selectionListener.onStateChanged(selectedCount, selectedSize, isChecked);
        }
    }

    /**
     * Example: shown apps of 10 MB selected, 4 MB unselected and 6 MB selected give selectedCount
     * 2 and selectedSize 16 MB.
     */
    private void recalculateSelection() {
        selectedCount = 0;
        selectedSize = 0;
        for (int i = 0; i < getItemCount(); i++) {
            InstalledApplication app = apps.get(i);
            if (app.isSelected()) {
                selectedCount++;
                selectedSize += app.getApkSize();
            }
        }
    }

    private void initComparators() {
        nameComparator = (a, b) -> compareByName(a, b);
        sizeComparator = (a, b) -> compareBySize(a, b);
        dateComparator = (a, b) -> compareByInstallTime(a, b);
    }

    private static int compareByName(InstalledApplication a, InstalledApplication b) {
        // Locale-aware label order from the default-locale Collator, fetched on each comparison.
        return Collator.getInstance().compare(a.getLabel(), b.getLabel());
    }

    private static int compareByInstallTime(InstalledApplication a, InstalledApplication b) {
        // Ascending, so the earliest first install comes first.
        return Long.compare(a.getFirstInstallTime(), b.getFirstInstallTime());
    }

    // Largest first
    private static int compareBySize(InstalledApplication a, InstalledApplication b) {
        return Long.compare(b.getApkSize(), a.getApkSize());
    }

    /**
     * Built from the shown list only, so apps hidden by the current search are left out even when
     * selected.
     */
    public List<InstalledApplication> getSelectedApps() {
        List<InstalledApplication> selectedList = new ArrayList<>();
        for (InstalledApplication currentApp : apps) {
            if (currentApp.isSelected()) {
                selectedList.add(currentApp);
            }
        }
        return selectedList;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                if (charSequence != null && charSequence.length() > 0) {
                    List<InstalledApplication> tempList = new ArrayList<>();

                    synchronized (allApps) {
                        for (InstalledApplication app : allApps) {
                            if (app.getLabel().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                                tempList.add(app);
                            }
                        }
                    }
                    filterResults.count = tempList.size();
                    filterResults.values = tempList;
                } else {
                    filterResults.count = allApps.size();
                    // Returning allApps itself makes apps and allApps the same reference again
                    // after publishing, which the other methods read as no search.
                    filterResults.values = allApps;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the shown list wholesale; the rows then rebuild from it on the full
                // refresh.
                apps = (List<InstalledApplication>) filterResults.values;
                filteredCount = filterResults.count;


                System.out.println("=========== result filter " + filterResults.count);
                notifyDataSetChanged();
            }
        };
        return filter;
    }
}
