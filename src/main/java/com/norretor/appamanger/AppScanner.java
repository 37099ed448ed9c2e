/*
 * Finds APK archive files under external storage on a background thread. For each archive the
 * package manager can parse, it builds an AppEntry with name, version, size, icon and whether that
 * package is installed. Results are posted through a Handler to the thread that called
 * loadInstalledAppsAsync. LoadTask.cancel interrupts the scan, which stops after the current file
 * and reports the partial list through onCancelled.
 */
package com.norretor.appamanger;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;

import com.norretor.appamanger.model.AppEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("Convert2Lambda")
public class AppScanner {

    public static LoadTask loadInstalledAppsAsync(final PackageManager packageManager,
                                                  final LoadCallback callback) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        Handler handler = new Handler();
        return runLoadTask(packageManager, handler, callback);
    }

    private static LoadTask runLoadTask(final PackageManager packageManager,
                                        final Handler handler, final LoadCallback callback) {
        Thread backgroundThread = new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AppEntry> apps = collectApkInfo(packageManager);

                // Reads and clears the interrupt flag that collectApkInfo restored. An interrupt
                // arriving just after a full scan also lands here, and still reports the whole
                // list as cancelled.
                if (Thread.interrupted()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCancelled(apps);
                        }
                    });
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(apps);
                    }
                });
            }
        });
        backgroundThread.start();
        return new LoadTask(backgroundThread);
    }

    public static List<AppEntry> collectApkInfo(PackageManager packageManager) {

        String extDir = Environment.getExternalStorageDirectory().toString();

        String[] apks = ApkFinder.findApkFiles(extDir, new String[]{});

        if(apks == null){
            return new ArrayList<>();
        }

        List<String> files = new ArrayList<>(Arrays.asList(apks));

        List<AppEntry> appList = new ArrayList<>();

        for (String apk:files) {
            // Returns null for files that are not parseable packages; those files are skipped.
            PackageInfo pi = packageManager.getPackageArchiveInfo(apk, PackageManager.GET_ACTIVITIES);
            if(pi != null){
                ApplicationInfo aInfo = pi.applicationInfo;
                // An archive's ApplicationInfo carries no source path, so both paths are set
                // before loadLabel and loadIcon can read its resources.
                aInfo.sourceDir=apk;
                aInfo.publicSourceDir = apk;

                long mInstallDate = pi.firstInstallTime;

                String pkThree = pi.packageName;
                String appName = aInfo.loadLabel(packageManager).toString();
                String version = pi.versionName;

                boolean isInstalled = isInstalled(packageManager, pkThree);

                AppEntry entry = new AppEntry(pkThree, appName,
                        version, apk, mInstallDate, new File(apk).length());

                entry.setIcon(aInfo.loadIcon(packageManager));

                // The installed state drives both the checked and the visible flags.
                entry.setChecked(isInstalled);
                entry.setVisible(isInstalled);

                appList.add(entry);
            }

            if (Thread.interrupted()) {
                // Thread.interrupted clears the flag, so it is set again here; the caller's check
                // then reports onCancelled.
                Thread.currentThread().interrupt();
                return appList;
            }

        }

        return appList;
    }

    public static boolean isInstalled(PackageManager packageManager, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when no package with that name is
            // installed, and that maps to false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public interface LoadCallback {
        void onLoaded(List<AppEntry> apps);

        /**
         * Receives the entries collected before the interrupt was seen.
         */
        void onCancelled(List<AppEntry> apps);
    }

    public static final class LoadTask {
        private Thread thread;

        LoadTask(Thread thread) {
            this.thread = thread;
        }

        /**
         * Interrupts the background scan. The callback tells whether the scan was cancelled.
         */
        public void cancel() {
            // Clearing thread after the interrupt makes later cancel calls do nothing.
            if (thread != null && !thread.isInterrupted()) {
                thread.interrupt();
                thread = null;
            }
        }
    }
}
