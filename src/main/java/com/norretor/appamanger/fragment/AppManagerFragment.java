/*
 * Abstract base for the app list pages. It registers the fragment with the host activity as a
 * query and package-change listener, builds a shared bar with a sort label, a select-all checkbox,
 * selected-size text and an app count, and leaves the list content to subclasses. onCreateView
 * inflates the layout from getLayoutId, binds the bar, wires the sort popup, then calls initViews
 * and initSelectAll in that order. User choices go out through onSortChanged and
 * onSelectAllChanged, and the selectAll flag is shared between the checkbox click and
 * setSelectAll. The query and package callbacks are empty here, and subclasses can override them.
 */
package com.norretor.appamanger.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norretor.appamanger.AppManagerActivity;
import com.norretor.appamanger.model.SortType;
import com.norretor.appmanager.R;

public abstract class AppManagerFragment extends Fragment implements AppManagerActivity.PackageChangeListener,
        AppManagerActivity.QueryListener {

    /**
     * Host activity captured in onCreate; it is null when the fragment had no attached activity at
     * that point, and then no listeners are registered.
     */
    protected AppManagerActivity activity;
    /**
     * Holds the last value passed to setUserVisibleHint, so subclasses can tell whether their page
     * is showing.
     */
    protected boolean visible = false;
    /**
     * Select-all state shared by the bar's checkbox click and setSelectAll; both paths keep the
     * checkbox icon in step with it.
     */
    protected boolean selectAll = false;
    ImageView selectAllView;
    TextView sortTextView;
    TextView totalSizeView;
    TextView appCountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host to be an AppManagerActivity; any other host throws
        // ClassCastException here.
        activity = (AppManagerActivity) getActivity();

        if (activity == null) {
            return;
        }
        // Registered once per fragment instance and removed in onDestroy, so the activity can
        // deliver query and package callbacks for the fragment's whole lifetime.
        activity.addQueryListener(this);
        activity.addPackageListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        activity.removeQueryListener(this);
        activity.removePackageListener(this);
        super.onDestroy();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;

        Log.d("MyFragment", "Fragment is visible: " + isVisibleToUser);

    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootview);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        try {
            // Inflated without attaching, because the fragment framework adds the returned view to
            // the container itself. The findViewById calls below expect these ids in every
            // subclass layout.
            rootView = inflater.inflate(getLayoutId(), container, false);
            selectAllView = rootView.findViewById(R.id.app_manager_bar_select_all);
            sortTextView = rootView.findViewById(R.id.sort_text);
            totalSizeView = rootView.findViewById(R.id.app_manager_bar_total_size_value);
            appCountView = rootView.findViewById(R.id.app_manager_bar_app_count);

            rootView.findViewById(R.id.sort_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View anchor) {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    PopupMenu popupMenu = new PopupMenu(activity, anchor);
                    popupMenu.getMenuInflater().inflate(R.menu.appmanager_sort_dialog, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // Defaults to name order, so an item id not matched below still
                            // triggers onSortChanged with SORT_BY_NAME and leaves the label text
                            // unchanged.
                            SortType sortType = SortType.SORT_BY_NAME;
                            int itemId = item.getItemId();
                            if (itemId == R.id.soft_name) {
                                sortType = SortType.SORT_BY_NAME;
                                sortTextView.setText(R.string.app_manager_sort_type_name);
                            } else if (itemId == R.id.soft_date) {
                                sortType = SortType.SORT_BY_DATE;
                                sortTextView.setText(R.string.app_manager_sort_type_date);
                            } else if (itemId == R.id.soft_size) {
                                sortType = SortType.SORT_BY_SIZE;
                                sortTextView.setText(R.string.app_manager_sort_type_size);
                            }

                            // Subclasses re-sort their data here; the label has already been
                            // updated above.
                            onSortChanged(sortType);
                            return true;
                        }
                    });
                    popupMenu.show();
                }

            });
            // Subclass views are set up before initSelectAll, which writes to the shared bar views
            // bound above.
            initViews(rootView);
            initSelectAll();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Shows the localized selected label followed by a human-readable size, such as 0 bytes right
     * after the view is built. The views must be bound and the fragment attached, because
     * getActivity() is dereferenced here.
     */
    protected void updateSelectedSize(long size) {
        totalSizeView.setText(String.format("%s %s", getString(R.string.app_manager_selected), Formatter.formatFileSize(getActivity().getApplicationContext(), size)));
    }

    protected abstract void onSortChanged(SortType sortType);

    protected abstract void onSelectAllChanged(boolean selectAll);

    @Override
    public void onQueryChanged(String query) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Resets the size display to zero and makes the checkbox flip the shared flag and report the
     * new value to the subclass.
     */
    private void initSelectAll() {

        updateSelectedSize(0);

        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll = !selectAll;
                selectAllView.setImageResource(selectAll ? R.drawable.app_platform_vector_checked : R.drawable.app_platform_vector_uncheck);
                onSelectAllChanged(selectAll);
            }
        });
    }

    /**
     * Updates only the flag and the icon; unlike the click path, it does not call
     * onSelectAllChanged, so setting the state from code does not re-trigger the subclass
     * callback.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        selectAllView.setImageResource(this.selectAll ? R.drawable.app_platform_vector_checked : R.drawable.app_platform_vector_uncheck);
    }

    @Override
    public void onPackageRemoved(Intent intent) {

    }

    @Override
    public void onPackageAdded(Intent intent) {

    }

}
