/*
 * Lists the installed apps that are not system apps, not in the stopped state and not this app,
 * each with its label, icon and the memory of its visible processes, and asks the system to kill
 * their background processes. load builds the list on a new thread and hands it back on the main
 * thread, first item by item and then whole. apply and killProcess stop the packages of the chosen
 * items. One shared instance is kept.
 */
package com.norretor.commons.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norretor.commons.CommonsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the apps that can hold memory in the background (installed, not system, not this app, not
 * stopped) and stops their background processes.
 */
public class ItemLoader {

    private static final String TAG = "ItemLoader";
    private static ItemLoader instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on first use. The method is synchronized, so two threads asking at once still share
     * one instance.
     */
    public static synchronized ItemLoader getInstance() {
        if (instance == null) {
            instance = new ItemLoader();
        }
        return instance;
    }

    /**
     * Loads on a background thread; the callback runs on the main thread.
     */
    public void load(Context context, final LoadCallback callback) {
        // Only the application context is handed to the worker thread, so the thread holds no
        // reference to the caller's context while it runs.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LoadedItem> items = loadItems(appContext);
                // Results are posted to the main looper. onItemLoaded runs for each item with its
                // index in list order, then onLoaded runs once with the whole list, even when the
                // list is empty.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < items.size(); i++) {
                            callback.onItemLoaded(items.get(i), i);
                        }
                        callback.onLoaded(items);
                    }
                });
            }
        }).start();
    }

    /**
     * Stops the background processes of the checked items.
     */
    public void apply(Context context, List<LoadedItem> items) {
        for (LoadedItem item : items) {
            // Unchecked items are skipped. Items start checked, so a list nobody has changed stops
            // every app in it.
            if (item.isChecked()) {
                killProcess(context, item.getPackageName());
            }
        }
    }

    /**
     * Static, so a caller can stop one package without a loaded list. The system enforces the
     * KILL_BACKGROUND_PROCESSES permission for this call.
     */
    public static void killProcess(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        manager.killBackgroundProcesses(packageName);
        CommonsManager commons = CommonsManager.getInstance();
        // Logs only when the shared CommonsManager exists and has logging turned on.
        if (commons != null && commons.isLogEnabled()) Log.d(TAG, "stopped " + packageName);
    }

    private List<LoadedItem> loadItems(Context context) {
        PackageManager pm = context.getPackageManager();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        List<LoadedItem> items = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // A set FLAG_SYSTEM or FLAG_STOPPED bit excludes the app, and so does this app's own
            // package.
            if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_STOPPED)) != 0
                    || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            // ramUsageKb scans the whole process list for each app, so the cost grows with the
            // number of apps times the number of processes.
            items.add(new LoadedItem(info.packageName, String.valueOf(info.loadLabel(pm)),
                    info.loadIcon(pm), ramUsageKb(am, processes, info.packageName)));
        }
        return items;
    }

    /**
     * The PSS of the app's running processes that this app may see; 0 when none is visible.
     */
    private long ramUsageKb(ActivityManager am, List<ActivityManager.RunningAppProcessInfo> processes, String packageName) {
        // getRunningAppProcesses gives null when there is nothing to report, and every app then
        // shows 0 KB.
        if (processes == null) return 0;
        long total = 0;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) continue;
            for (String pkg : process.pkgList) {
                if (packageName.equals(pkg)) {
                    // Each matching process is queried on its own. getTotalPss is in kilobytes, so
                    // the sum is too: two processes of 12000 and 3000 KB give 15000.
                    Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
                    if (memory != null && memory.length > 0 && memory[0] != null) {
                        total += memory[0].getTotalPss();
                    }
                    // Stops checking this process's package list after the first match, so each
                    // process is counted at most once. The outer loop goes on to the other
                    // processes.
                    break;
                }
            }
        }
        return total;
    }
}
