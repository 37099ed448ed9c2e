/*
 * Picker for adding installed apps to the stored user package list. On create it reads the
 * packages already stored into excludedPackages and wires a RecyclerView, a check-all icon and an
 * add button. Each onResume loads installed apps on a background thread and keeps only launchable,
 * non-system apps that are not this app and not excluded. The add button stores qualifying items
 * in UserPackageDatabase and closes, and lastSelectedCount, set to the loaded list size, lets
 * refreshCheckAll tell when every item is selected.
 */
package com.norretor.gamebooster;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norretor.commons.views.EmptyView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends BaseAppListActivity {

    private GameEditAdapter appAdapter;
    private UserPackageDatabase appStore;
    /**
     * Packages stored when the screen was created; the loader skips them so they are not offered
     * again.
     */
    private List<String> excludedPackages = new ArrayList<>();

    private RecyclerView recyclerView;
    private TextView selectedCountText;
    private ProgressBar progressBar;
    private View addButton;
    private EmptyView emptyView;
    private ImageView checkAllIcon;
    /**
     * Only the check-all click changes this; refreshCheckAll redraws the icon but leaves this flag
     * alone.
     */
    private boolean allSelected=false;
    private int lastSelectedCount=0;

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    private static Intent createIntent(Context context) {
        return new Intent(context, GameListActivity.class);
    }
    /**
     * Builds one display entry. A null ApplicationInfo leaves the icon unset, and a failed icon
     * lookup falls back to the system default app icon. If the label lookup throws, the outer
     * catch returns the entry with label and packageName still null. Other fields keep the AppInfo
     * defaults.
     */
    public static AppInfo buildAppInfo(Context context, PackageManager pm, String packageName, ApplicationInfo applicationInfo) {
        AppInfo appInfo = new AppInfo();

        try {
            appInfo.label = pm.getApplicationLabel(applicationInfo).toString();
            appInfo.packageName = packageName;

            if (applicationInfo != null) {
                try {
                    appInfo.icon = pm.getApplicationIcon(applicationInfo);
                } catch (Exception e) {
                    Drawable icon = ContextCompat.getDrawable(context, android.R.drawable.sym_def_app_icon);
                    appInfo.icon = icon;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gameboost_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();
    }

    private void initialize() {
        BoostUtils.applyStatusBarColor(this, R.color.blue);

        // Initialize the app store
        appStore = UserPackageDatabase.getInstance(this);
        // Filled once here, before any load task runs, because loadInstalledApps reads this list.
        excludedPackages.addAll(appStore.getUserPackages());

        // bindViews must come first, because setupList and setupListeners use recyclerView,
        // selectedCountText, checkAllIcon and addButton.
        bindViews();
        setupList();
        setupListeners();
    }

    private LoadAppListTask loadTask;

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list on every resume; onDestroy cancels only the latest task.
        loadTask = new LoadAppListTask(this);
        loadTask.execute();
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.game_boost_edit_recycler_view);
        selectedCountText = findViewById(R.id.item_app_list_name);
        progressBar = findViewById(R.id.progress_bar);
        emptyView = findViewById(R.id.empty_view);
        addButton =  findViewById(R.id.btn_add_apps);
        emptyView.hide();
        checkAllIcon = findViewById(R.id.check_all_app);
        checkAllIcon.setImageResource(R.drawable.game_booster_ic_uncheck);
        View backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupList() {
        appAdapter = new GameEditAdapter(this, null);
        appAdapter.setSelectionListener(new GameEditAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                refreshCheckAll();
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(appAdapter);
        updateSelectedCount();
    }

    private void setupListeners() {
        setupCheckAll();
        setupAddButton();
    }

    private void setupCheckAll() {
        if (checkAllIcon != null) {
            checkAllIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches between selecting and clearing every item, then refreshes the count
                    // text.
                    if (allSelected) {
                        allSelected=false;
                        appAdapter.deselectAll();
                        checkAllIcon.setImageResource(R.drawable.game_booster_ic_uncheck);
                    } else {
                        allSelected=true;
                        appAdapter.selectAll();
                        checkAllIcon.setImageResource(R.drawable.game_booster_ic_checked);
                    }
                    updateSelectedCount();
                }
            });
        }
    }

    private void updateSelectedCount() {
        selectedCountText.setText(getString(R.string.gbt_select_app, appAdapter.getSelectedCount()));
    }

    private void setupAddButton() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While nothing is selected, nothing is stored and the screen stays open.
                if (appAdapter.getSelectedCount() == 0) {
                    Toast.makeText(GameListActivity.this, getString(R.string.gbt_message_no_select_app), Toast.LENGTH_LONG).show();
                } else {
                    addSelectedApps();
                    finish();
                }
            }
        });
    }

    private void addSelectedApps() {
        List<AppInfo> apps = appAdapter.getItems();
        for (AppInfo appInfo : apps) {
            // Only items whose category is 2 are stored; other listed items are ignored.
            if (appInfo.category == 2) {
                appStore.addUserPackage(appInfo.packageName);
            }
        }
    }

    private void refreshCheckAll() {
        int selectedCount = appAdapter.getSelectedCount();
        // Checked only when every loaded item is selected: with 5 apps loaded, 5 selected shows
        // checked and 4 shows unchecked, and an empty list stays unchecked because the count must
        // be above 0.
        boolean allChecked = (selectedCount==lastSelectedCount&&selectedCount>0);
        checkAllIcon.setImageResource(allChecked?R.drawable.game_booster_ic_checked:R.drawable.game_booster_ic_uncheck);
        updateSelectedCount();
    }

    /**
     * Holds the activity weakly; onPreExecute shows the progress bar, doInBackground scans the
     * packages and onPostExecute fills the adapter.
     */
    private static class LoadAppListTask extends AsyncTask<Void, Void, List<AppInfo>> {
        private WeakReference<GameListActivity> activityRef;

        public LoadAppListTask(GameListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GameListActivity activity = activityRef.get();
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<AppInfo> doInBackground(Void... voids) {
            return loadInstalledApps();
        }

        @Override
        protected void onPostExecute(List<AppInfo> packages) {
            showAppList(packages);
        }

        protected List<AppInfo> loadInstalledApps() {
            List<AppInfo> apps = new ArrayList<>(0);
            try {
                GameListActivity activity = activityRef.get();
                PackageManager packageManager = activity.getPackageManager();
                List<ApplicationInfo> installed = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

                for (ApplicationInfo appInfo : installed) {
                    // Check whether the app is system
                    String packageName = appInfo.packageName;
                    // isSystemApp also returns true for packages it cannot look up, so those are
                    // skipped too.
                    if (BoostUtils.isSystemApp(activity, packageName)) continue;
                    // Do not add yourself
                    if (packageName.equals(activity.getPackageName())) continue;
                    // Do not add package in excluded list
                    if (activity.excludedPackages.contains(packageName)) continue;
                    // Exclude apps that cannot be started
                    if (packageManager.getLaunchIntentForPackage(packageName) == null) {
                        continue;
                    }

                    AppInfo app = buildAppInfo(activity, packageManager, appInfo.packageName, appInfo);
                    apps.add(app);
                }

            } catch (Exception e) {
                // An exception ends the scan, and the apps collected so far are still returned.
                e.printStackTrace();
            }
            return apps;
        }

        protected void showAppList(List<AppInfo> result) {
            GameListActivity activity = activityRef.get();
            try {
                // A non-empty result replaces the adapter contents and shows the add button; an
                // empty one shows the empty message and hides the button, so nothing can be added.
                if (result.size() > 0) {
                    activity.appAdapter.clearItems();
                    activity.appAdapter.replaceItems(result);
                    activity.emptyView.hide();
                    activity.addButton.setVisibility(View.VISIBLE);
                } else {
                    activity.checkAllIcon.setImageResource(R.drawable.game_booster_ic_uncheck);
                    activity.emptyView.show();
                    activity.emptyView.setEmptyMessage(activity.getString(R.string.gbt_empty));
                    activity.addButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list size is recorded before refreshCheckAll runs so that it compares the
            // selection with the new total.
            activity.lastSelectedCount = result.size();
            activity.refreshCheckAll();
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
