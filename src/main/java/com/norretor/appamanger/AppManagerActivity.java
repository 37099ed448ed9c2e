/*
 * Hosts three tab fragments in a ViewPager driven by a TabStrip: installed apps, preinstalled apps
 * and APK files. The activity is a hub for those fragments. It forwards search text changes to
 * registered QueryListeners and package add/remove broadcasts to PackageChangeListeners, and it
 * keeps one AppLoadedListener slot. The package receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.norretor.appamanger;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norretor.appamanger.fragment.ApkFileFragment;
import com.norretor.appamanger.fragment.InstalledAppsFragment;
import com.norretor.appamanger.fragment.PreinstalledAppsFragment;
import com.norretor.appamanger.model.InstalledApplication;
import com.norretor.appamanger.widget.AppBar;
import com.norretor.appamanger.widget.TabStrip;
import com.norretor.appmanager.R;

import java.util.ArrayList;
import java.util.List;

public class AppManagerActivity extends androidx.appcompat.app.AppCompatActivity {

	ViewPager viewPager;
	TabStrip tabStrip;
	String[] tabTitles;
	private AppBar toolbar;
	private FragmentPagerAdapter pagerAdapter = null;
	/**
	 * Listeners are notified in registration order. A listener added twice is called twice, and
	 * each remove call drops only one occurrence.
	 */
	private List<QueryListener> queryListeners = new ArrayList();
	private List<PackageChangeListener> packageListeners = new ArrayList();
	private SearchView searchView = null;
	private MenuItem searchMenuItem = null;

	/**
	 * A single slot, so a later setAppLoadedListener replaces the earlier listener.
	 */
	private AppLoadedListener appLoadedListener;

	// Broadcast listener for finding out package changes
	private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without an action are ignored before the switch, which cannot take a null
			// string.
			if(intent == null || TextUtils.isEmpty(intent.getAction())) {
				return;
			}

			switch (intent.getAction()) {
				case Intent.ACTION_PACKAGE_REMOVED:
					for (PackageChangeListener listener : packageListeners) {
						listener.onPackageRemoved(intent);
					}
					break;

				case Intent.ACTION_PACKAGE_ADDED:
					for (PackageChangeListener listener : packageListeners) {
						listener.onPackageAdded(intent);
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_app_manager);

		toolbar = findViewById(R.id.toolbar);
		tabStrip = findViewById(R.id.am_tabstrip);
		viewPager = findViewById(R.id.am_view_pager);
		tabTitles = getResources().getStringArray(R.array.am_tab_titles);

		findViewById(R.id.appBarBackButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setSupportActionBar(toolbar);
		// Must run after tabTitles is read, because the limit equals the tab count. That keeps
		// every fragment alive, so each one stays registered as a listener while off screen.
		configurePagerLimit();
		viewPager.setAdapter(getPagerAdapter());
		setupTabs();
		tabStrip.setViewPager(viewPager);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so the filter must declare that scheme or
		// it will never match.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	}

	protected void configurePagerLimit(){
		viewPager.setOffscreenPageLimit(getTabTitles().length);
	}

	protected void setupTabs(){
		tabStrip.setTitles(getTabTitles());
	}

	protected String[] getTabTitles(){
		return tabTitles;
	}

	protected FragmentPagerAdapter getPagerAdapter(){
		// Built lazily once, so repeated calls return the same adapter.
		if (pagerAdapter == null) {
			pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
				@Override
				public Fragment getItem(int position) {
					switch (position) {
						// default shares case 0, so any position outside 0 to 2 gets an
						// installed-apps fragment.
						default:
						case 0:
							return new InstalledAppsFragment();
						case 1:
							return new PreinstalledAppsFragment();
						case 2:
							return new ApkFileFragment();
					}
				}

				@Override
				public int getCount() {
					// The page count follows the titles array, not the three fragments handled in
					// getItem.
					return getTabTitles().length;
				}
			};
		}
		return pagerAdapter;
	}

	public void setAppLoadedListener(AppLoadedListener loadedListener) {
		this.appLoadedListener = loadedListener;
	}

	public AppLoadedListener getAppLoadedListener() {
		return appLoadedListener;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.app_manager_search_view, menu);

		// Associate searchable configuration with the SearchView
		searchMenuItem = menu.findItem(R.id.action_search);
		SearchManager searchManager =
				(SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// Returning false here keeps the menu from being shown when no search service exists.
		if (searchManager == null) {
			return false;
		}
		if (searchMenuItem != null) {
			searchView = (SearchView) searchMenuItem.getActionView();
		}
		if (searchView != null) {
			searchView.setSearchableInfo(searchManager
					.getSearchableInfo(getComponentName()));
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					// Every keystroke is pushed to all listeners. Returning false leaves the
					// SearchView's own handling in place.
					for (QueryListener listener : queryListeners) {
						listener.onQueryChanged(newText);
					}
					return false;
				}
			});
		}
		return super.onCreateOptionsMenu(menu);
	}

	public void addQueryListener(QueryListener listener) {
		queryListeners.add(listener);
	}

	public void removeQueryListener(QueryListener listener) {
		queryListeners.remove(listener);
	}

	public void addPackageListener(PackageChangeListener listener) {
		packageListeners.add(listener);
	}

	public void removePackageListener(PackageChangeListener listener) {
		packageListeners.remove(listener);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so no broadcast reaches a destroyed activity.
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	public interface QueryListener {
		void onQueryChanged(String query);
	}

	public interface PackageChangeListener {
		void onPackageAdded(Intent intent);

		void onPackageRemoved(Intent intent);
	}

	public interface AppLoadedListener {
		void onAppLoaded(List<InstalledApplication> installedApplications);
	}
}
