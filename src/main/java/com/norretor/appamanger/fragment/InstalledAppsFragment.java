/*
 * Shows the device's installed applications and lets the user uninstall the selected ones, one
 * after another. An AppLoadTask is started on each resume and on each package added broadcast. It
 * reports progress through onProgress, passes entries to onAppLoaded2, which removes them from the
 * adapter, and finally delivers the full list. That list is sorted by label, placed in the adapter
 * and passed to the activity's app-loaded listener. Uninstalls run as a queue: the first selected
 * package gets a system delete dialog, and each package removed broadcast pops the head and opens
 * the dialog for the next one.
 */
package com.norretor.appamanger.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norretor.appamanger.AppLoadTask;
import com.norretor.appamanger.AppUtils2;
import com.norretor.appamanger.adapter.AppInfoAdapter;
import com.norretor.appamanger.model.InstalledApplication;
import com.norretor.appamanger.model.SortType;
import com.norretor.appamanger.widget.CacheLinearLayoutManager;
import com.norretor.appmanager.R;
import com.norretor.commons.views.EmptyView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class InstalledAppsFragment extends AppManagerFragment implements StateChangeListener, AppLoadTask.LoadCallback {
   private RecyclerView recyclerView;
   private AppInfoAdapter adapter;
   private ProgressBar progressBar;
   private EmptyView emptyView;
   private View actionButton;
   private View layoutBarCount;
   /**
    * True from the moment an uninstall batch starts until a removal empties the queue; while it is
    * set, each removal opens the next delete dialog.
    */
   private boolean uninstalling = false;
   private AppLoadTask loadTask;
   /**
    * Selected apps still to uninstall; the head is the package whose delete dialog is open. It
    * stays null until the first batch starts.
    */
   private List<InstalledApplication> uninstallQueue;
   /**
    * Last search text, reapplied after each load so the results match the fresh list.
    */
   private String query = "";

@Override
   public void onQueryChanged(final String query) {
       super.onQueryChanged(query);
       this.query = query;
       try {
           adapter.getFilter().filter(query);
           adapter.notifyDataSetChanged();
           scheduleEmptyCheck(query);
       } catch (Exception e) {
           e.printStackTrace();
       }
   }


    private void scheduleEmptyCheck(final String s) {
        new Handler().postDelayed(() -> updateEmptyState(s),300);
    }

    /**
     * Same delayed check as the other fragments, driven here by the filtered count. No matches
     * hides the bar and the action button, and an empty query always restores them.
     */
    private void updateEmptyState(String query) {
        if(adapter.getFilteredCount() < 1) {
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


    @Override
    protected void onSortChanged(final SortType sortType) {
        this.adapter.setSortType(sortType);
    }

    /**
     * Resets the selected size and clears select-all first; updateCounts with zero selected never
     * turns it on. It then hands the user-installed subset to the activity's app-loaded listener,
     * if one is set; PreinstalledAppsFragment sets one on its AppManagerActivity in onResume.
     */
    @Override
   public void onLoadFinished(final List<InstalledApplication> all, final List<InstalledApplication> userInstalled) {
        updateCounts(0,0, 0);

      if (activity.getAppLoadedListener() != null) {
         activity.getAppLoadedListener().onAppLoaded(userInstalled);
      }

      if(all.isEmpty()) {
         this.emptyView.setVisibility(View.VISIBLE);
         this.layoutBarCount.setVisibility(View.GONE);
         this.actionButton.setVisibility(View.INVISIBLE);
      } else {
         // Sorted by label with the default locale's Collator, so labels follow language order
         // rather than raw character codes.
         Collections.sort(all, (lhs, rhs) -> {
            return compareByLabel(lhs, rhs);
         });
         this.emptyView.setVisibility(View.GONE);
         this.adapter.setApps(all);
         this.adapter.notifyDataSetChanged();
         showCount(all.size());
         this.progressBar.setVisibility(View.INVISIBLE);
         // The reveal is posted 500 ms later, and the animator adds its own 300 ms start delay on
         // top.
         this.recyclerView.postDelayed( this::animateActionButton, 500L);

         // if user is searching, we want to update the search results
         onQueryChanged(query);
      }
   }


   private static int compareByLabel(final InstalledApplication lhs, final InstalledApplication rhs) {
      return Collator.getInstance().compare(lhs.getLabel(), rhs.getLabel());
   }


   /**
    * The reveal is anchored at the button's bottom centre, for example (50, 40) on a 100 by 40
    * button. The button starts out INVISIBLE from initViews, so it is made visible in
    * onAnimationStart. Before Lollipop it is simply shown.
    */
   private void animateActionButton() {
      try {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator revealAnimator = AppUtils2.createRevealAnimator(actionButton, actionButton.getWidth() / 2, actionButton.getHeight());
            revealAnimator.setDuration(500);
            revealAnimator.setStartDelay(300);
            revealAnimator.addListener(new AnimatorListenerAdapter() {
               @Override
               public void onAnimationStart(final Animator animation) {
                  actionButton.setVisibility(View.VISIBLE);
               }
            });
            revealAnimator.start();
         }else {
            actionButton.setVisibility(View.VISIBLE);
         }
      }catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Starts an uninstall batch. It snapshots the selected apps as the queue, sets uninstalling and
    * opens the system delete dialog for the first app only; the rest are launched from
    * onPackageRemoved. With nothing selected it only shows a toast, and uninstalling is still set
    * to true.
    */
   private void initSelectAll() {
     try {
        this.uninstalling = true;
        this.uninstallQueue = adapter.getSelectedApps();

        if(!uninstallQueue.isEmpty()) {
           Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", uninstallQueue.get(0).getPackageName(), null));
           startActivity(intent);
        }else {
           Toast.makeText(getContext(), R.string.app_manager_no_app_selected, Toast.LENGTH_SHORT).show();
        }

     } catch (Exception e) { e.printStackTrace(); }
   }

   /**
    * The package name comes from the broadcast's data URI with the "package:" prefix stripped, and
    * that package is removed from the adapter. Example: with queue [a, b], removing a pops a and
    * opens the dialog for b; removing b then empties the queue and clears uninstalling. Removing
    * some other package c returns early, so the head is still the package being waited for.
    */
   @Override
   public void onPackageRemoved(Intent intent) {
        try {
           String packageId = intent.getData().toString().replace("package:", "");
           adapter.removeApp(packageId);
           // Drops the queue head when it is the removed package. If no uninstall was started the
           // queue is null, and the exception is caught here.
           if (!uninstallQueue.isEmpty() && !packageId.equals(uninstallQueue.get(0).getPackageName())) {
              return;
           }
           uninstallQueue.remove(0);
        }catch (Exception e) { e.printStackTrace(); }

        try {
           if (uninstalling) {
              if (uninstallQueue.isEmpty()) {
                 this.uninstalling = false;
              } else {
                 Intent intent_ = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", uninstallQueue.get(0).getPackageName(), null));
                 startActivity(intent_);
              }
           }
        }catch (Exception e) { e.printStackTrace(); }
   }

   /**
    * Called for each app the load task reports. The entry is removed from the adapter by package
    * name on the UI thread through recyclerView.post.
    */
   @Override
   public void onAppLoaded2(final InstalledApplication application) {
      this.recyclerView.post( () -> removeApp(application));
   }

   private void removeApp(final InstalledApplication application) {
      adapter.removeApp(application.getPackageName());
   }


   /**
    * The bar's maximum is taken from the first progress report only and is not reset for later
    * loads.
    */
   private boolean progressMaxSet = false;
   @Override
   public void onProgress(final int processed, final int total) {
      this.recyclerView.post( () -> updateProgress(total, processed));
   }

   private void updateProgress(final int total, final int processed) {
      if (!this.progressMaxSet) {
         this.progressMaxSet = true;
         this.progressBar.setMax(total);
      }
      this.progressBar.setProgress(processed);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.fragment_app_installed_manager;
   }

   @Override
   public void onPackageAdded(Intent intent) {
      try {
         startLoading();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }


   @Override
   public void onPreLoad() { }


   @Override
   public void onStateChanged(int selectedItemCount, long listDataSize, boolean isSelectAll) {
      updateCounts(adapter.getItemCount(), selectedItemCount, listDataSize);
   }

   /**
    * Select-all turns on only when at least one item is selected and all items are. Example: 3 of
    * 3 turns it on, and 0 of 0 leaves it off.
    */
   private void updateCounts(int listDataSize, int selectedItemCount, long selectedSize) {
      updateSelectedSize(selectedSize);
      setSelectAll(listDataSize == selectedItemCount && selectedItemCount > 0);
   }

   private void showCount(int appCount) {
      if(appCountView != null)
         appCountView.setText(String.format(Locale.US, "%d app(s)", appCount));
   }

   @Override
   protected void onSelectAllChanged(boolean isSelectAll) {
      adapter.selectAll(isSelectAll);
   }

   private void setupRecyclerView() {
      this.adapter = new AppInfoAdapter(getContext(), new ArrayList<>());
      this.adapter.setSelectionListener( this);
      this.recyclerView.setLayoutManager(new CacheLinearLayoutManager(getContext(), 0.5f));
      this.recyclerView.setHasFixedSize(true);
      this.recyclerView.setAdapter(adapter);
   }

   /**
    * Cancels any load task still held before the fragment goes away.
    */
   @Override
   public void onDestroy() {
      if (this.loadTask != null) {
         this.loadTask.cancel(true);
      }
      super.onDestroy();
   }

   @Override
   public void onResume() {
      super.onResume();
      startLoading();
   }

   /**
    * The action button stays INVISIBLE until the reveal after loading. Both the action button and
    * the text button start the uninstall batch.
    */
   @Override
   protected void initViews(View parent) {
      this.recyclerView = parent.findViewById(R.id.list);
      this.actionButton = parent.findViewById(R.id.action_button);
      this.progressBar = parent.findViewById(R.id.arc_progress_ram);
      this.emptyView = parent.findViewById(R.id.empty_view);
      this.layoutBarCount = parent.findViewById(R.id.layout_bar_count);
      
      emptyView.setEmptyMessage(getString(R.string.commons_no_app_found));
      actionButton.setVisibility(View.INVISIBLE);
      actionButton.setOnClickListener(this::onActionButtonClick);
      parent.findViewById(R.id.text_action_button).setOnClickListener(this::onUninstallClick);
      setupRecyclerView();
   }

   private void onActionButtonClick(View v) {
     initSelectAll();
   }

  private void onUninstallClick(View v) {
     initSelectAll();
   }

   /**
    * Called on every resume and every package added broadcast. Any previous task is cancelled, so
    * at most one task is held at a time.
    */
   private void startLoading() {
      if (this.loadTask != null) {
         this.loadTask.cancel(true);
      }
      this.loadTask = new AppLoadTask(getActivity(), this);
      this.loadTask.execute();
   }

}
