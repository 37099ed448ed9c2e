/*
 * Game booster screen opened from the home-screen shortcut that BoostUtils.createShortcut creates.
 * Until that method has stored the access_policy flag, it opens this app's launcher screen and
 * closes. Otherwise it binds views, attaches an ad, shows available memory and an optional home
 * button, and reloads the app grid in a background task on each onResume. Edit mode lives in
 * instructionShown and ends on back.
 */
package com.norretor.gamebooster;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

public class GameBoostOutsideActivity extends BaseAppListActivity2 {
    /**
     * The tag is 23 characters, the most Log.isLoggable accepts on older Android versions.
     */
    private final String tag = "GameBoostOutsideActivit";
    private ProgressBar progressBar;
    private TextView memoryText;
    private GridView gridView;
    private ImageButton homeButton;
    private LinearLayout adLayout;
    private boolean backBlocked = false;
    private boolean instructionShown=false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_shortcut;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!PreferenceHelper.getInstance(this).getFlag("access_policy", false)) {
            try {
                // A failure to resolve or start the launcher intent is only printed, and the
                // screen finishes either way.
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (intent != null) startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            return;
        }

        // createAddButtonItem must run first because it binds gridView and memoryText, which
        // setupAdapter and removeMarkedApps use.
        createAddButtonItem();
        setupAdapter();
        removeMarkedApps();
        startBoostAnimation();
    }

    @Override
    protected void updateProgress(int progress) {
        Log.i(tag, "loadingApp: " + progress);
        // Animated progress needs API 24; earlier versions jump straight to the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, true);
        } else {
            progressBar.setProgress(progress);
        }
    }

    private void createAddButtonItem() {

        memoryText = findViewById(R.id.gameboost_shortcut_memory_available);
        gridView = findViewById(R.id.gameboost_shortcut_gridview);
        homeButton = findViewById(R.id.gameboost_shortcut_home);
        progressBar = findViewById(R.id.pb_load_app);
        adLayout = findViewById(R.id.gbt_layout_ad);
        ImageView imvIcApp = findViewById(R.id.icon_app_boost);
        imvIcApp.setImageResource(R.drawable.gameboost_ic_gammer);

        // A selected TextView is what lets a marquee scroll, if the layout enables one.
        memoryText.setSelected(true);
        AdContainerCallback adContainerCallback = GameBoostManager.getInstance(this).getAdCallback();
        // The ad is skipped when the manager supplies no callback.
        if (adContainerCallback!=null) {
            adContainerCallback.attachAdTo(adLayout);
        }
    }
    @Override
    protected void setupAdapter() {
        super.setupAdapter();
        gridView.setAdapter(adapter);
    }

    private void removeMarkedApps() {
        // formatSize returns the number and unit separately, for example {"1.5", "GB"} for
        // 1610612736 bytes, and they fill the string's two format arguments.
        String[] sizeData = BoostUtils.formatSize(MemoryMonitor.getAvailableMemory());
        memoryText.setText(getString(R.string.gbt_shortcut_memory_available, sizeData[0], sizeData[1]));
    }

    private void startBoostAnimation() {
        bindHomeButton();
    }

    private void bindHomeButton() {
        if (homeButton != null) {
            final String homeClass = GameBoostManager.getInstance(this).getHomeClass();
            // With no home class configured, the button is hidden entirely.
            if (TextUtils.isEmpty(homeClass)) {
                homeButton.setVisibility(View.GONE);
                return;
            }
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent homeIntent = new Intent().setClassName(GameBoostOutsideActivity.this, homeClass);
                    // CLEAR_TASK with NEW_TASK empties the task the home activity starts into, so
                    // it becomes that task's root, and finish closes this screen.
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                    finish();
                }
            });
        }
    }
    @Override
    protected boolean isEditMode() {
        return instructionShown;
    }

    @Override
    protected boolean isBoosting() {
        return backBlocked;
    }

    @Override
    protected void setEditMode(boolean editMode) {
        this.instructionShown = editMode;
    }

    @Override
    public void onBackPressed() {
        if (instructionShown) {
            exitEditMode();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh task on each resume that is not stored, so nothing cancels it; its weak
        // reference still lets the activity be collected.
        new LoadOutsideTask(this).execute();
    }

    @Override
    protected Context getHostContext() {
        return this;
    }

    @Override
    protected int getSourceId() {
        return 1;
    }

    private static class LoadOutsideTask extends AsyncTask<Void, Void, List<AppInfo>> {
        private WeakReference<GameBoostOutsideActivity> activityRef;
        LoadOutsideTask(GameBoostOutsideActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<AppInfo> doInBackground(Void... voids) {
            GameBoostOutsideActivity activity = activityRef.get();
            if (activity == null) return null;
            return activity.buildAppList();
        }

        @Override
        protected void onPostExecute(List<AppInfo> apps) {
            // The try also covers reading the reference, so a collected activity or an adapter
            // error is printed, not thrown; the progress bar hides only if every step before it
            // succeeds.
            try {
                GameBoostOutsideActivity activity = activityRef.get();
                if (activity.adapter != null) {
                    activity.adapter.clearItems();
                    activity.adapter.setItems(apps);
                }
                activity.progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
