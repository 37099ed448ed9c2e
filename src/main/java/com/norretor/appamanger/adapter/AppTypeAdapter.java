/*
 * Shows either the enabled or the disabled apps in a RecyclerView, chosen by appType, with a text
 * filter, sorting and checkbox selection. setApps splits the incoming apps by isEnabled into two
 * sorted lists, and getCurrentApps returns the one for the current type. The filter narrows the
 * current type's list by replacing enabledApps or disabledApps. currentApps keeps the whole list
 * of that type, so an empty search or a type switch can restore it. A switch of type and each
 * setApps report the shown list to OnAppTypeChangeListener. Checkbox clicks report the selected
 * count to StateChangeListener.
 */
package com.norretor.appamanger.adapter;

import android.content.Context;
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
import com.norretor.appamanger.fragment.PreinstalledAppsFragment.EnableState;
import com.norretor.appamanger.fragment.StateChangeListener;
import com.norretor.appamanger.model.InstalledApplication;
import com.norretor.appamanger.model.SortType;
import com.norretor.appmanager.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppTypeAdapter extends RecyclerView.Adapter<AppTypeAdapter.AppListViewHolder>
        implements Filterable {

    /**
     * Told which list is now shown and for which state, after setApps and after each type switch.
     */
    public interface OnAppTypeChangeListener {
        void onAppTypeShowChange(List<InstalledApplication> apps, EnableState enableState);
    }

    private Context context;
    private OnAppTypeChangeListener appTypeListener;
    private StateChangeListener selectionListener;
    private Comparator<InstalledApplication> nameComparator;
    private Comparator<InstalledApplication> dateComparator;
    private Comparator<InstalledApplication> sizeComparator;
    private SortType sortType = SortType.SORT_BY_NAME;
    /**
     * Picks the shown list: ENABLED gives enabledApps, any other value gives disabledApps.
     */
    private EnableState appType;
    private List<InstalledApplication> disabledApps = new ArrayList<>();
    private List<InstalledApplication> enabledApps = new ArrayList<>();
    /**
     * The whole list of the shown type, as of the last setApps or setAppType. The filter searches
     * this, not getCurrentApps(), which a search narrows.
     */
    private List<InstalledApplication> currentApps = new ArrayList<>();
    /**
     * Size of the shown list after the last filter. After setApps it is the size of whichever list
     * received the last app.
     */
    private int count = 0;


    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public AppListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_app_info_list, parent, false);
        return new AppListViewHolder(view);
    }

    /**
     * The position indexes the shown list, which under a search is the narrowed one.
     */
    public void bindItemViewHolder(AppListViewHolder holder, int position) {
        holder.bind(getCurrentApps().get(position));
    }

    @Override
    public int getItemCount() {
        return getCurrentApps().size();
    }

    private static int compareByName(InstalledApplication a, InstalledApplication b) {
        // Uses the default-locale Collator, fetched on each comparison, so label order follows the
        // device language.
        return Collator.getInstance().compare(a.getLabel(), b.getLabel());
    }

    public AppTypeAdapter(Context context, EnableState appState) {
        this.context = context;
        this.appType = appState;
        initComparators();
    }

    private void initComparators() {
        nameComparator = (a, b) -> compareByName(a, b);
        sizeComparator = (a, b) -> compareBySize(a, b);
        dateComparator = (a, b) -> compareByInstallTime(a, b);
    }

    private static int compareByInstallTime(InstalledApplication a, InstalledApplication b) {
        // Ascending, so the earliest first install comes first.
        return Long.compare(a.getFirstInstallTime(), b.getFirstInstallTime());
    }

    // Largest first
    private static int compareBySize(InstalledApplication a, InstalledApplication b) {
        return Long.compare(b.getApkSize(), a.getApkSize());
    }

    public void setAppTypeListener(OnAppTypeChangeListener appTypeListener) {
        this.appTypeListener = appTypeListener;
    }

    public int getCount() {
        return count;
    }

    /**
     * The second value passed is the number of shown apps, not a byte total as in AppInfoAdapter.
     * Example: three shown apps with one checked give onStateChanged(1, 3, isChecked).
     */
    public void notifySelectionChanged(boolean isChecked) {
        List<InstalledApplication> apps = getCurrentApps();
        int selectedCount = 0;
        for (InstalledApplication app : apps) {
            if (app.isSelected())
                selectedCount++;
        }
        if (selectionListener != null) {
            selectionListener.onStateChanged(selectedCount, apps.size(), isChecked);
        }
    }

    public void setSelectionListener(StateChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Switches the shown list without re-sorting it. The old type gets its whole list back from
     * currentApps, which then holds the new type's list for the filter to search.
     */
    public void setAppType(EnableState appType) {
        // Parks the whole list back in the old type's slot, which undoes any search narrowing on
        // the type being left.
        if (this.appType == EnableState.ENABLED) enabledApps = currentApps; else disabledApps = currentApps;
        this.appType = appType;
        currentApps = getCurrentApps();
        notifyDataSetChanged();
        if (appTypeListener != null) {
            // The listener receives the new type's list as last stored in its slot.
            appTypeListener.onAppTypeShowChange(getCurrentApps(), appType);
        }
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                // With an empty query the whole list itself is published, so the shown list and
                // currentApps become the same object again.
                List<InstalledApplication> temp = currentApps;

                if (charSequence != null && charSequence.length() > 0) {
                    List<InstalledApplication> filterList = new ArrayList<>();

                    for (InstalledApplication app : currentApps) {
                        // Case-insensitive substring test on the label. With the query "ca",
                        // "Camera" and "Calendar" match but "Clock" does not.
                        if (app.getLabel().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            filterList.add(app);
                        }
                    }
                    results.count = filterList.size();
                    results.values = filterList;
                } else {
                    results.count = temp.size();
                    results.values = temp;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                List<InstalledApplication> tempList = (List<InstalledApplication>) filterResults.values;
                // The result replaces only the slot of the type shown now. The other type's list
                // is not touched.
                if (appType == EnableState.ENABLED) {
                    enabledApps = tempList;
                    count = enabledApps.size();
                } else {
                    disabledApps = tempList;
                    count = disabledApps.size();
                }
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView nameView;
        TextView descView;
        TextView sizeView;
        CheckBox checkBox;
        private InstalledApplication app;

        AppListViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_app_list_icon);
            nameView = view.findViewById(R.id.item_app_list_name);
            descView = view.findViewById(R.id.item_app_list_desc);
            sizeView = view.findViewById(R.id.item_app_list_size);
            checkBox = view.findViewById(R.id.item_app_list_check_box);

            // The click listener reads isChecked() after the CheckBox has already toggled, so it
            // gets the new state.
            checkBox.setOnClickListener(this::onCheckBoxClick);
            // Icon, info button, info area and size label all open the same detail screen for the
            // bound app.
            view.findViewById(R.id.item_app_list_icon).setOnClickListener(this::onIconClick);
            view.findViewById(R.id.iv_app_info).setOnClickListener(this::onAppInfoClick);
            view.findViewById(R.id.item_app_list_info).setOnClickListener(this::onInfoClick);
            view.findViewById(R.id.item_app_list_size).setOnClickListener(this::onSizeClick);
        }

        private void onCheckBoxClick(View v) {
            boolean isChecked = checkBox.isChecked();
            app.setSelected(isChecked);
            notifySelectionChanged(isChecked);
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
            // are reused.
            app = model;
            nameView.setText(model.getLabel());
            nameView.setSelected(true);
            icon.setImageDrawable(model.getIcon());
            sizeView.setText(model.getFormattedSize());
            checkBox.setChecked(model.isSelected());
            // Both branches set text, icon and color, so a reused row carries nothing from its
            // previous app.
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

    /**
     * Only the shown list's apps change, and the selection listener is not called here.
     */
    public void selectAll(boolean selected) {
        for (InstalledApplication currentApp : getCurrentApps()) {
            currentApp.setSelected(selected);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns early when the type is unchanged. The shown list and, under a search, the whole list
     * it came from are sorted here. The other list is sorted with getComparator on the next setApps.
     */
    public void setSortType(SortType sortType) {
        if (this.sortType == sortType)
            return;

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
        // With no search both calls get the same list; sorting an already sorted list again keeps
        // its order.
        Collections.sort(getCurrentApps(), comparator);
        Collections.sort(currentApps, comparator);
        notifyDataSetChanged();
    }

    public void setApps(List<InstalledApplication> appItems) {
        System.out.println("appItems = " + appItems.size());
        // Cleared in place, so these list objects are reused rather than replaced.
        enabledApps.clear();
        disabledApps.clear();
        for (InstalledApplication app : appItems) {
            if (app.isEnabled()) {
                enabledApps.add(app);
                count = enabledApps.size();
            } else {
                disabledApps.add(app);
                count = disabledApps.size();
            }
        }
        System.out.println("listEnabledApps = " + enabledApps.size());
        System.out.println("listDisabledApps = " + disabledApps.size());
        // Both lists follow the current sort type, so a later setAppType shows the other list
        // already in order.
        Collections.sort(enabledApps, getComparator());
        Collections.sort(disabledApps, getComparator());
        // The listener runs before currentApps is updated, but it already receives the new sorted
        // shown list.
        if (appTypeListener != null) {
            appTypeListener.onAppTypeShowChange(getCurrentApps(), appType);
        }
        // currentApps now holds the whole new list of the shown type, which ends any earlier
        // search narrowing.
        currentApps = getCurrentApps();
        notifyDataSetChanged();
    }

    public List<InstalledApplication> getSelectedApps() {
        List<InstalledApplication> selectedList = new ArrayList<>();
        for (InstalledApplication currentApp : getCurrentApps()) {
            if (currentApp.isSelected()) {
                selectedList.add(currentApp);
            }
        }
        return selectedList;
    }

    /**
     * Same mapping as setSortType: any type other than name or date gives the size comparator,
     * largest first.
     */
    public Comparator<InstalledApplication> getComparator() {
        Comparator<InstalledApplication> comparator = null;
        switch (sortType) {
            case SORT_BY_NAME:
                comparator = nameComparator;
                break;
            case SORT_BY_DATE:
                comparator = dateComparator;
                break;
            default:
                comparator = sizeComparator;
                break;
        }
        return comparator;
    }

    /**
     * Returns the live list object, not a copy, so callers that sort or select through it change
     * the adapter's own list.
     */
    private List<InstalledApplication> getCurrentApps() {
        List<InstalledApplication> current = null;
        if (appType == EnableState.ENABLED) {
            current = enabledApps;
        } else {
            current = disabledApps;
        }
        return current;
    }
}
