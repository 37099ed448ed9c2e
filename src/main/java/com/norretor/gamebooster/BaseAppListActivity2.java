/*
 * Base activity for a list of user-added app packages, with subclasses supplying boost and edit
 * state, the host context and a source id. onCreate opens the package database and asks ItemLoader
 * for items that are kept for the boost step. buildAppList turns stored package names into AppInfo
 * entries after a leading add-button entry, pruning names that no longer resolve. setupAdapter
 * routes taps either to GameListActivity (add entry) or to GameBoostAnimActivity for the tapped
 * app. GameAppAdapter indexes apps at position - 1, so apps is expected to line up with the
 * adapter rows after the add entry; exitEditMode deletes apps marked with category 1.
 */
package com.norretor.gamebooster;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.norretor.commons.loader.ItemLoader;
import com.norretor.commons.loader.LoadCallback;
import com.norretor.commons.loader.LoadedItem;

import java.util.ArrayList;
import java.util.List;

abstract class BaseAppListActivity2 extends BaseAppListActivity {

    protected GameAppAdapter adapter;
    protected UserPackageDatabase dbHelper;
    protected AppInfo selectedApp;
    protected List<AppInfo> apps = new ArrayList<>(0);
    /**
     * Replaced by each ItemLoader load result and passed to ItemLoader.apply when a boost starts,
     * so it stays empty until the load completes.
     */
    private List<LoadedItem> boostListeners = new ArrayList<>();

    protected abstract boolean isBoosting();

    protected abstract Context getHostContext();

    protected abstract void setEditMode(boolean isEdit);

    protected abstract boolean isEditMode();

    protected abstract int getSourceId();

    protected List<AppInfo> getApps() {
        return apps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = UserPackageDatabase.getInstance(this);
        // onLoaded clears before adding, so a repeated load replaces the list rather than
        // duplicating entries.
        ItemLoader.getInstance().load(this, new LoadCallback() {
            @Override
            public void onLoaded(List<LoadedItem> items) {
                boostListeners.clear();
                boostListeners.addAll(items);
            }

            @Override
            public void onItemLoaded(LoadedItem item, int index) {
            }
        });
    }

    /**
     * Returns the add entry followed by one AppInfo per resolvable stored package, and refills
     * apps with the same entries minus the add entry. Example: 3 stored packages with one
     * uninstalled gives a returned list of 3 and an apps list of 2.
     */
    protected List<AppInfo> buildAppList() {
        List<AppInfo> appInfos = new ArrayList<>(0);
        AppInfo addItem = createAddButtonItem();
        appInfos.add(addItem);
        // Cleared so a rebuild does not append to the previous result.
        apps.clear();
        try {
            List<String> packages = dbHelper.getUserPackages();
            // Float so the percentage is not integer division: with 4 packages that all resolve,
            // updateProgress gets 25, 50, 75, 100. An empty list skips the loop, so there is no
            // division by zero.
            float total = packages.size();
            float progress = 0f;
            for (String packageName : packages) {
                ApplicationInfo info = null;
                try {
                    info = getPackageManager().getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // An uninstalled package is deleted from the database so later builds no
                    // longer look it up.
                    dbHelper.removeUserPackage(packageName);
                    continue;
                }
                if (info != null) {
                    AppInfo app = GameListActivity.buildAppInfo(getHostContext(), getPackageManager(), packageName, info);
                    appInfos.add(app);
                    apps.add(app);
                } else {
                    dbHelper.removeUserPackage(packageName);
                }
                updateProgress((int) (++progress / total * 100));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfos;
    }

    @SuppressWarnings("ConstantConditions")
    private AppInfo createAddButtonItem() {
        AppInfo appInfo = new AppInfo();
        appInfo.selected = true;
        appInfo.icon = ContextCompat.getDrawable(this, R.drawable.game_booster_add_game);
        return appInfo;
    }

    /**
     * No-op hook that subclasses can override to show progress, called with values up to 100.
     */
    protected void updateProgress(int percent) {
    }

    public void exitEditMode() {
        setEditMode(false);
        removeMarkedApps();
    }

    /**
     * Deletes every category 1 app from the database, then refreshes the adapter. If only the add
     * entry remains (size <= 1), selectedApp becomes null; otherwise it is read from the adapter's
     * selected row.
     */
    private void removeMarkedApps() {
        for (AppInfo app : apps) {
            // category 1 marks an app removed in edit mode
            if (app.category == 1) {
                dbHelper.removeUserPackage(app.packageName);
            }
        }
        adapter.notifyDataSetChanged();
        if (adapter.getItems().size() <= 1) {
            selectedApp = null;
        } else {
            selectedApp = adapter.getSelectedApp();
        }
    }

    protected void setupAdapter() {
        adapter = new GameAppAdapter(this, null);
        adapter.setItemListener(new GameAppAdapter.ItemClickListener() {

            @Override
            public void onItemClick(AppInfo item, int position) {
                // Taps are ignored while a boost runs or edit mode is on.
                if (isBoosting() || isEditMode()) {
                    return;
                }
                if (item == null) {
                    return;
                }
                if (item.selected) {
                    GameListActivity.start(getHostContext());
                } else {
                    selectedApp = item;
                    startBoostAnimation();
                }
            }

            @Override
            public void onItemLongClick(GameAppAdapter.ItemViewHolder holder, AppInfo item, int position) {
                if (isBoosting()) {
                    return;
                }
                // Long press enters edit mode and redraws, so the rows show delete badges and the
                // shake animation.
                setEditMode(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void startBoostAnimation() {
        // Applies the loaded items before the boost screen opens; the extras carry the package to
        // boost and the subclass's source id.
        ItemLoader.getInstance().apply(this, boostListeners);
        Intent intent = new Intent(this, GameBoostAnimActivity.class);
        intent.putExtra("app_package", selectedApp.packageName);
        intent.putExtra("activity", getSourceId());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
