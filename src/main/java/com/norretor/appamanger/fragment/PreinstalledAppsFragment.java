/*
 * Lists installed applications filtered by enabled or disabled state, and opens the system
 * app-details settings screen for each selected one. A radio group picks which state is shown and
 * sets the action button's label. The adapter reports list changes and selection changes back
 * through two listeners. Lists come from two sources: the activity's app-loaded listener,
 * registered in onResume, and a LoadTask started once every details screen opened from here has
 * returned. pendingCount ties the launched screens to their results.
 */
package com.norretor.appamanger.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norretor.appamanger.AppManagerActivity;
import com.norretor.appamanger.AppUtils2;
import com.norretor.appamanger.adapter.AppTypeAdapter;
import com.norretor.appamanger.model.InstalledApplication;
import com.norretor.appamanger.model.SortType;
import com.norretor.appamanger.widget.CacheLinearLayoutManager;
import com.norretor.appmanager.R;
import com.norretor.commons.views.EmptyView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PreinstalledAppsFragment extends AppManagerFragment {
   private TextView actionText;
   private AppTypeAdapter adapter;
   private RecyclerView recyclerView;
   private RadioGroup filterGroup;
   /**
    * Which state the adapter shows; it changes only through the radio group and is also passed to
    * the adapter when the adapter is created.
    */
   private EnableState filterState = EnableState.ENABLED;
   private LoadTask task;
   /**
    * Details screens opened by initSelectAll whose results have not yet come back to
    * onActivityResult.
    */
   private int pendingCount = 0;
   private AppManagerActivity parent;
   private EmptyView emptyView;
   private View layoutBarCount;



   @Override
   public void onQueryChanged(final String query) {
      super.onQueryChanged(query);

      try {
         adapter.getFilter().filter(query);
         scheduleEmptyCheck(query);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void scheduleEmptyCheck(final String s) {
      new Handler().postDelayed(() -> updateEmptyState(s),300);
   }

   private void updateEmptyState(String query) {
      if(adapter.getCount() < 1) {
         emptyView.setVisibility(View.VISIBLE);
         layoutBarCount.setVisibility(View.GONE);
         actionText.setVisibility(View.GONE);
      }else {
         emptyView.setVisibility(View.GONE);
         layoutBarCount.setVisibility(View.VISIBLE);
         actionText.setVisibility(View.VISIBLE);
      }

      if(TextUtils.isEmpty(query)) {
         emptyView.setVisibility(View.GONE);
         layoutBarCount.setVisibility(View.VISIBLE);
         actionText.setVisibility(View.VISIBLE);
      }
   }


   @Override
   protected void onSortChanged(final SortType sortType) {
      this.adapter.setSortType(sortType);
   }

   @Override
   protected void onSelectAllChanged(final boolean isSelectAll) {
      this.adapter.selectAll(isSelectAll);
   }


   /**
    * Reads the group's checked id rather than checkId. Ids other than the two known buttons leave
    * both the state and the label unchanged. notifySelectionChanged(false) runs before setAppType
    * switches the list.
    */
   private void onFilterChanged(RadioGroup group, int checkId) {
      int filterId = filterGroup.getCheckedRadioButtonId();
      if (filterId == R.id.app_enabled) {
         filterState = EnableState.ENABLED;
         actionText.setText(R.string.app_manager_disable_button);
      } else if (filterId == R.id.app_disabled) {
         actionText.setText(R.string.app_manager_enable_button);
         filterState = EnableState.DISABLED;
      }
      this.adapter.notifySelectionChanged(false);
      this.adapter.setAppType(filterState);
   }


   @Override
   protected void initViews(View parent) {
      this.filterGroup = parent.findViewById(R.id.enable_disable);
      this.recyclerView = parent.findViewById(R.id.recyclerView);
      this.actionText = parent.findViewById(R.id.text_action_button);
      this.emptyView = parent.findViewById(R.id.empty_view);
      this.layoutBarCount = parent.findViewById(R.id.layout_bar_count);
      
      emptyView.setEmptyMessage(getString(R.string.commons_no_app_found));
      filterGroup.setOnCheckedChangeListener(this::onFilterChanged);
      parent.findViewById(R.id.text_action_button).setOnClickListener(this::onActionTextClick);
      parent.findViewById(R.id.action_button).setOnClickListener(this::onActionButtonClick);
      filterGroup.check(R.id.app_enabled);
      setupRecyclerView();
   }


   private void onActionTextClick(View v) {
      initSelectAll();
   }

   private void onActionButtonClick(View v) {
      initSelectAll();
   }


   /**
    * Opens one app-details settings screen per selected app, each with request code 1254, and
    * counts them in pendingCount. Example: 3 selected apps raise pendingCount by 3 and start three
    * activities for result.
    */
   void initSelectAll() {
      List<InstalledApplication> selectedApps = this.adapter.getSelectedApps();
      if(!selectedApps.isEmpty()) {
         for(InstalledApplication app : selectedApps) {
            pendingCount ++;
            final String packageName = app.getPackageName();
            startActivityForResult(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", packageName, null)), 1254);
         }
      }else {
         Toast.makeText(getContext(), R.string.app_manager_no_app_selected, Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * List updates go to onListUpdated and selection changes go to updateSelection; the inherited
    * total-size view is hidden.
    */
   private void setupRecyclerView() {
      this.adapter = new AppTypeAdapter(getContext(), filterState);
      this.adapter.setAppTypeListener( this::onListUpdated);
      this.adapter.setSelectionListener( this::updateSelection);
      this.recyclerView.setLayoutManager(new CacheLinearLayoutManager(getActivity(), 0.5f));
      this.recyclerView.setAdapter(adapter);
      this.recyclerView.setHasFixedSize(true);
      this.totalSizeView.setVisibility(View.INVISIBLE);
   }


   /**
    * Each list change shows its size and clears select-all; neither state case does anything more.
    */
   private void onListUpdated(List<InstalledApplication> Apps, EnableState state) {
      showCount(Apps.size());

      switch(state) {
         case ENABLED:
            break;
         case DISABLED:
            break;
      }

      setSelectAll(false);
   }


   /**
    * The int count is widened to long for the comparison. Example: 4 selected of 4 turns
    * select-all on, and 2 of 4 turns it off.
    */
   private void updateSelection(int selectedItemCount, long listDataSize, boolean isSelectAll) {
      boolean isAllSelected = selectedItemCount == listDataSize;
      System.out.println("isSelectAll = " + isAllSelected + " selectedItemCount " + selectedItemCount + " listDataSize " + listDataSize);
      setSelectAll(isAllSelected);
   }


   private void showCount(int appCount) {
      if(appCountView != null)
         appCountView.setText(String.format(Locale.US, "%d app(s)", appCount));
   }

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_app_preinstalled_manager;
   }

   /**
    * The activity is cast to AppManagerActivity once and cached. Each resume replaces the
    * activity's app-loaded listener with one that feeds lists to this adapter, such as the
    * user-installed list that InstalledAppsFragment passes on after loading.
    */
   @Override
   public void onResume() {
      super.onResume();

      if(parent == null)
         parent = ((AppManagerActivity) getActivity());

      parent.setAppLoadedListener(list -> {updateList(list);});
   }

   /**
    * Lists that arrive before the adapter exists are ignored, and adapter errors are printed and
    * dropped.
    */
   private void updateList(List list) {
      try {
         if (adapter != null)
            adapter.setApps(list);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }


   /**
    * Only request code 1254 counts. When the last outstanding screen returns, the count is clamped
    * to 0 and a fresh LoadTask replaces any running one. Example: after three launches, the third
    * result brings pendingCount to 0 and triggers the reload; an extra result would take it below
    * 0 and be clamped back.
    */
   @Override
   public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(requestCode == 1254) {
         pendingCount --;
         if (pendingCount <= 0) {
            pendingCount = 0;

            try {
               if (this.task != null) {
                  this.task.cancel(true);
               }
               this.task = new LoadTask(this);
               this.task.execute();
            } catch (Exception e) { e.printStackTrace(); }
         }
      }
   }


   public enum EnableState {
      ENABLED,
      DISABLED
   }


   /**
    * Holds the fragment through a WeakReference, so a running task does not keep a destroyed
    * fragment reachable.
    */
   static class LoadTask extends AsyncTask<Void, Void, List<InstalledApplication>> {
      private WeakReference<PreinstalledAppsFragment> activityRef;

      public LoadTask(final PreinstalledAppsFragment activity) {
         this.activityRef = new WeakReference<>(activity);
      }


      /**
       * Returns an empty list once the fragment has been collected or has no activity. Otherwise
       * it walks every installed application, skipping this app's own package, apps that
       * AppUtils2.shouldListApp rejects and repeated package names. A failure on one app is
       * printed and skips only that app.
       */
      @Override
      protected List<InstalledApplication> doInBackground(final Void... params) {
         List<InstalledApplication> userInstalledApps = new ArrayList<>();
         PreinstalledAppsFragment fragment = activityRef.get();
         FragmentActivity context = fragment == null ? null : fragment.getActivity();

         if (context == null) {
            return userInstalledApps;
         }

         PackageManager packageManager = context.getPackageManager();
         List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

         List<String> names = new ArrayList<>();
         for (ApplicationInfo app : installedApps) {
            try {
               String packageName = app.packageName;

               if (TextUtils.equals(packageName, context.getPackageName())) {
                  continue;
               }
               if(!AppUtils2.shouldListApp(app, packageManager)) {
                  continue;
               }
               // names keeps the first occurrence of each package. The contains check is linear,
               // so the pass grows quadratically with the number of apps.
               if (names.contains(packageName)) {
                  continue;
               } else {
                  names.add(packageName);
               }
               userInstalledApps.add(new InstalledApplication(context, app));
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         return userInstalledApps;
      }

      /**
       * Does nothing if the fragment was collected; otherwise the loaded list goes to
       * adapter.setApps and the list is redrawn.
       */
      @Override
      protected void onPostExecute(final List<InstalledApplication> items) {
         PreinstalledAppsFragment parent = activityRef.get();
         if (parent == null) {
            return;
         }
         parent.adapter.setApps(items);
         parent.adapter.notifyDataSetChanged();
      }
   }


}
