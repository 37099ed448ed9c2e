/*
 * Scans the installed packages on a background thread and sorts them into two lists, skipping this
 * app's own package. Packages that AppUtils2.shouldListApp accepts go to launchableApps; the rest
 * that AppUtils2.isUserApp accepts go to userApps. The callback gets onPreLoad before the scan,
 * onAppLoaded2 and onProgress during it, and onLoadFinished with both lists at the end. The list
 * returned from doInBackground is empty; results reach the caller only through the callback.
 */
package com.norretor.appamanger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.norretor.appamanger.model.InstalledApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppLoadTask extends AsyncTask<Void, Void, List<InstalledApplication>> {

	private WeakReference<Context> contextRef;
	private LoadCallback callback;

	/**
	 * Filled by loadApps and passed by reference to onLoadFinished; both lists are cleared at the
	 * start of each scan.
	 */
	private List<InstalledApplication> userApps = new ArrayList<>();

	private List<InstalledApplication> launchableApps = new ArrayList<>();

	public AppLoadTask(Context context, LoadCallback callback) {
		this.contextRef = new WeakReference<>(context);
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		callback.onPreLoad();
	}

	@Override
	protected List<InstalledApplication> doInBackground(Void... voids) {
		return loadApps(voids);
	}

	@Override
	protected void onPostExecute(List<InstalledApplication> apps) {
		deliverResult(apps);
	}

	protected List<InstalledApplication> loadApps(Void... voids) {
		launchableApps.clear();
		userApps.clear();
		Context context = contextRef.get();
		PackageManager packageManager = context.getPackageManager();
		List<ApplicationInfo> apps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

		int appSize = apps.size();
		// Package names already added to each list, so a package seen twice is added to its list
		// only once.
		List<String> includedPackages = new ArrayList<>();
		List<String> appNames = new ArrayList<>();

		for (int i = 0; i < appSize; i++) {
			ApplicationInfo info = apps.get(i);
			String packageName = info.packageName;
			if (!TextUtils.equals(packageName, context.getPackageName())) {
				// The branches are exclusive, and shouldListApp rejects every user app, so a user
				// app always reaches the second test.
				if (AppUtils2.shouldListApp(info, packageManager) &&
						!includedPackages.contains(packageName)) {
					includedPackages.add(packageName);
					InstalledApplication app = new InstalledApplication(context, info);
					launchableApps.add(app);
				} else if (AppUtils2.isUserApp(info) &&
						!appNames.contains(packageName)) {
					appNames.add(packageName);
					InstalledApplication app = new InstalledApplication(context, info);
					userApps.add(app);
					if (callback != null) {
						callback.onAppLoaded2(app);
					}
				}
				// Reports the index, not a count: with 50 packages the last report is at most 49,
				// and this app's own index is never reported.
				if (callback != null) {
					callback.onProgress(i, appSize);
				}
			}
		}
		// Results are delivered through the callback in deliverResult
		return new ArrayList<>();
	}

	/**
	 * Ignores its argument and sends the field lists built by loadApps.
	 */
	protected void deliverResult(List<InstalledApplication> list) {

		if (callback != null) {
			callback.onLoadFinished(userApps, launchableApps);
		}
	}

	public interface LoadCallback {
		void onPreLoad();

		void onProgress(int progress, int max);

		void onAppLoaded2(InstalledApplication app);

		void onLoadFinished(List<InstalledApplication> userApps, List<InstalledApplication> launchableApps);

	}
}
