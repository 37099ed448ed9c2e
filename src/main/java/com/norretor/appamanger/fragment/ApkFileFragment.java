/*
 * Lists APK archive files in a RecyclerView and lets the user install or delete the selected ones.
 * A full list comes from AppScanner on every resume and on each package added or removed
 * broadcast, and it is handed to the adapter. Between loads, a recursive file observer on external
 * storage adds or removes single entries as files change; it is started on a separate thread in
 * onCreate. Observer callbacks arrive off the fragment's thread, so adapter changes are posted
 * through the shared handler. The adapter reports selection changes back through onStateChanged,
 * which drives the count bar, the empty screens and the inherited select-all toggle.
 */
package com.norretor.appamanger.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.norretor.appamanger.AppScanner;
import com.norretor.appamanger.AppUtils2;
import com.norretor.appamanger.RecursiveFileObserver;
import com.norretor.appamanger.adapter.AppListAdapter;
import com.norretor.appamanger.model.AppEntry;
import com.norretor.appamanger.model.SortType;
import com.norretor.appamanger.widget.CacheLinearLayoutManager;
import com.norretor.appmanager.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class ApkFileFragment extends AppManagerFragment implements StateChangeListener {

    private View noItemsView, actionButton, progressView, emptyView, layoutBarCount;
    private RecyclerView recyclerView;
    private AppListAdapter adapter;
    private AppScanner.LoadTask loader;
    /**
     * Created with the looper of the thread that constructs the fragment. Observer callbacks post
     * their adapter updates through it, so those updates run on that thread rather than on the
     * observer's thread.
     */
    private Handler handler = new Handler();

    // Watches external storage for APK files being written, moved or deleted
    private RecursiveFileObserver observer = new RecursiveFileObserver(Environment.getExternalStorageDirectory().getAbsolutePath(), FileObserver.CLOSE_WRITE |
            FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.DELETE)  {
        // The extension test lowercases the path first, so both "a.apk" and "a.APK" pass.
        // Completed writes and moves into the tree are parsed right here on the observer's thread.
        // Deletions only touch the adapter, so they are posted straight to the handler. MOVED_FROM
        // is in the watch mask, but no case acts on it.
        @Override
        public void onEvent(int event, String path) {
            if(path.toLowerCase().endsWith("apk")) {
                switch (event) {
                    case FileObserver.MOVED_TO:
                    case FileObserver.CLOSE_WRITE:
                        addApkFile(path);
                        break;
                    case FileObserver.DELETE:
                        handler.post(() -> onApkDetected(path));
                        break;
                }
            }
        }
        // Runs on the handler's thread. The deleted file's path is passed to removeByPackage as it
        // is, and any exception from the adapter is printed and swallowed.
        private void onApkDetected(String path) {
            try {
                if(adapter != null)
                    adapter.removeByPackage(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Reads the package name, label, version, icon and file size from the archive at path and
     * posts a new AppEntry to the adapter. It runs on the observer's thread, so only the final
     * addItem goes through the handler. A null from getPackageArchiveInfo, such as for an
     * unparsable file, adds nothing. Any exception, including one from getActivity() returning
     * null after detach, is printed and dropped.
     */
    private void addApkFile(String path) {
        try {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if(pInfo != null) {
                ApplicationInfo appInfo = pInfo.applicationInfo;
                // loadLabel and loadIcon read resources from the archive these fields name, so
                // both must point at the file before those calls.
                appInfo.sourceDir = path;
                appInfo.publicSourceDir = path;
                long firstInstallTime = pInfo.firstInstallTime;
                String packageName = pInfo.packageName;
                String label = appInfo.loadLabel(pm).toString();
                String versionName = pInfo.versionName;
                // Whether this package is already installed sets both the entry's checked flag and
                // its visible flag.
                boolean selected = AppScanner.isInstalled(pm, packageName);

                AppEntry entry = new AppEntry(packageName, label, versionName, path, firstInstallTime, new File(path).length());
                entry.setIcon(appInfo.loadIcon(pm));
                entry.setChecked(selected);
                entry.setVisible(selected);
                handler.post(() -> addItem(entry));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops entries that arrive before initViews has created the adapter.
     */
    private void addItem(AppEntry entry) {
        if(this.adapter != null) {
            this.adapter.addItem(entry);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startWatching runs on a one-off thread instead of the thread calling onCreate; the
        // observer is stopped again in onDestroy.
        new Thread(() -> startWatching()).start();
    }

    private void startWatching() {
        observer.startWatching();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadApks();
    }

    @Override
    public void onDestroy() {
        // Both sources of adapter updates are shut down here: the file observer and any scan still
        // held in loader.
        observer.stopWatching();
        if(this.loader != null)
            this.loader.cancel();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apkfile_manager;
    }

    @Override
    protected void initViews(View parent) {
        bindViews(parent);
    }


    /**
     * Also creates the adapter through initSelectAll, so every method that touches adapter or
     * these views depends on initViews having run.
     */
    private void bindViews(View parent) {
        noItemsView = parent.findViewById(R.id.no_items_found_screen);
        this.recyclerView = parent.findViewById(R.id.recyclerView);
        this.actionButton = parent.findViewById(R.id.action_button);
        this.emptyView = parent.findViewById(R.id.empty_view);
        this.layoutBarCount = parent.findViewById(R.id.layout_bar_count);
        this.progressView = parent.findViewById(R.id.progress_view);

        parent.findViewById(R.id.text_action_install).setOnClickListener(this::onInstallClick);
        parent.findViewById(R.id.text_action_remove).setOnClickListener(this::onRemoveClick);
        initSelectAll();
    }



    /**
     * Pops the selection and opens the system package installer for each popped entry whose file
     * AppUtils2.isCorruptJar does not reject, starting one ACTION_VIEW activity per APK. An
     * exception on one entry is printed and the loop moves on to the next. A null context ends the
     * loop at once, and the remaining popped entries are left unhandled.
     */
    private void onInstallClick(View v) {
        List<AppEntry> appList = this.adapter.popSelected();
        AppEntry entry = null;

        if (!appList.isEmpty()){
            for(AppEntry app : appList) {
                String apkUri = null;
                try {
                    entry = app;
                    apkUri = entry.installer;
                    if (!AppUtils2.isCorruptJar(apkUri)) {
                        Context context = getContext();
                        if(context == null) return;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri;
                        // From Android N on, passing a file URI in an intent throws
                        // FileUriExposedException. Above M the file is therefore shared as a
                        // FileProvider content URI, with the app's package name as the authority;
                        // older releases get a plain file URI.
                        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            uri = FileProvider.getUriForFile(context, context.getApplicationContext()
                                    .getPackageName(), new File(apkUri));
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            uri = Uri.fromFile(new File(apkUri));
                        }
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // Each activity that can handle the install intent is granted read and
                        // write access to the URI before the intent is started.
                        List<ResolveInfo> resInfoList = context.getPackageManager()
                                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        startActivity(intent);
                        setSelectAll(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            Toast.makeText(getContext(), R.string.app_manager_no_app_selected, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Deletes each popped entry's file through AppUtils2.deleteAndScan. Only entries whose delete
     * reports success leave the adapter and update the count; failures stay listed. After the loop
     * the list is refreshed, and if it is now empty the no-items screen replaces the count bar.
     */
    private void onRemoveClick(View v) {
        List<AppEntry> appList = this.adapter.popSelected();


        if (!appList.isEmpty()){
            for(AppEntry app : appList) {
                try {
                    if (AppUtils2.deleteAndScan(getContext(), app.installer)) {
                        adapter.removeItem(app);
                        setSelectAll(false);
                        showCount(adapter.getItemCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            adapter.notifyDataSetChanged();
            if (adapter.getItemCount() < 1) {
                noItemsView.setVisibility(View.VISIBLE);
                layoutBarCount.setVisibility(View.GONE);
            }
        }else {
            Toast.makeText(getContext(), R.string.app_manager_no_app_selected, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onSortChanged(SortType sortType) {
        adapter.setSortType(sortType);
    }

    @Override
    protected void onSelectAllChanged(boolean isSelectAll) {
        adapter.selectAll(isSelectAll);
    }

    /**
     * While the no-items screen is showing there is nothing to filter, so the search empty view
     * and the bar stay hidden; otherwise the empty state is rechecked after a delay.
     */
    @Override
    public void onQueryChanged(String query) {
        super.onQueryChanged(query);
        try {
            adapter.getFilter().filter(query);
            adapter.notifyDataSetChanged();

            if (noItemsView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
                layoutBarCount.setVisibility(View.GONE);
            } else {
                scheduleEmptyCheck(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Uses a new Handler on the calling thread, so the adapter's counts are read 300 ms after the
     * filter call rather than at once.
     */
    private void scheduleEmptyCheck(final String s) {
        new Handler().postDelayed(() -> updateEmptyState(s),300);
    }

    /**
     * A query with no visible matches shows the empty view and hides the bar and the action
     * button. An empty query overrides that and always restores the bar and button. Example: query
     * "zz" with 0 visible entries shows the empty view, while query "" with 0 visible entries
     * hides it.
     */
    private void updateEmptyState(String query) {
        if(adapter.getVisibleCount() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            layoutBarCount.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.GONE);
            layoutBarCount.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(query)) {
            emptyView.setVisibility(View.GONE);
            layoutBarCount.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Builds the adapter sorted by name and registers this fragment as its selection listener, so
     * selection changes arrive in onStateChanged.
     */
    private void initSelectAll() {
        adapter = new AppListAdapter(SortType.SORT_BY_NAME);
        adapter.setSelectionListener(this);
        recyclerView.setLayoutManager(new CacheLinearLayoutManager(getActivity(), 0.5f));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }


    /**
     * The adapter's third argument is passed on as the selected size for updateSelectedSize. The
     * list size is read from the adapter's item count instead.
     */
    @Override
    public void onStateChanged(int selectedItemCount, long listDataSize, boolean isSelectAll) {
        updateCounts(adapter.getItemCount(), selectedItemCount, listDataSize);
    }


    /**
     * Select-all is on only when the list is non-empty and every item is selected. Example: 5
     * items with 5 selected turns it on, 5 with 4 selected turns it off, and 0 items turns it off
     * whatever the selection count.
     */
    private void updateCounts(int listDataSize, int selectedItemCount, long selectedSize) {
        updateVisibility(listDataSize);
        updateSelectedSize(selectedSize);
        if (listDataSize == 0) {
            setSelectAll(false);
        } else {
            setSelectAll(selectedItemCount == listDataSize);
        }
    }

    /**
     * Zero items swaps the action button and count bar for the no-items screen.
     */
    private void updateVisibility(int listDataSize) {
        if(listDataSize == 0) {
            noItemsView.setVisibility(View.VISIBLE);
            layoutBarCount.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }else {
            actionButton.setVisibility(View.VISIBLE);
            noItemsView.setVisibility(View.GONE);
            layoutBarCount.setVisibility(View.VISIBLE);
        }
    }



    private void showCount(int appCount) {
        if(appCountView != null)
            appCountView.setText(String.format(Locale.US, "%d APK(s)", appCount));
    }


    private void onApksLoaded(List<AppEntry> APKs) {
        showCount(APKs.size());
        adapter.setItems(APKs);
    }




    /**
     * Any scan still held in loader is cancelled and dropped before a new one is stored. Both
     * callbacks hide the progress view, but only onLoaded passes the list on. Exceptions, such as
     * from views not yet bound, are printed and dropped.
     */
    private void reloadApks() {
        if(this.loader != null) {
            this.loader.cancel();
            this.loader = null;
        }
        this.loader = AppScanner.loadInstalledAppsAsync(getActivity().getPackageManager(), new AppScanner.LoadCallback() {
            @Override
            public void onCancelled(List<AppEntry> list) {
                try {
                    progressView.setVisibility(View.GONE);
                } catch (Exception e) { e.printStackTrace(); }
            }

            @Override
            public void onLoaded(List<AppEntry> list) {
                try {
                    progressView.setVisibility(View.GONE);
                    onApksLoaded(list);
                } catch (Exception e) { e.printStackTrace(); }
            }
        });
    }

    /**
     * Package installs and package removals trigger the same full rescan.
     */
    @Override
    public void onPackageAdded(Intent intent) {
        try {
            reloadApks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPackageRemoved(Intent intent) {
        try {
            reloadApks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
