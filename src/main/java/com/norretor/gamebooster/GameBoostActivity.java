/*
 * In-app game booster screen that binds the toolbar, a memory arc, a shortcut button and a
 * dismissible instruction panel, then shows the list the base class builds in a grid. onCreate
 * wires the views and the adapter once, and every onResume starts a background task that rebuilds
 * the app list and swaps it into the adapter. instructionShown backs the base class's edit mode
 * and backBlocked its boosting state, and both steer the back button.
 */
package com.norretor.gamebooster;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.norretor.gamebooster.view.ArcProgress;

import java.lang.ref.WeakReference;
import java.util.List;

public class GameBoostActivity extends BaseAppListActivity2 {

    private GridView gridView;
    private TextView messageView;
    private ProgressBar progressBar;

    public boolean instructionShown=false;
    private boolean backBlocked = false;
    private RelativeLayout instructionLayout;
    private PreferenceHelper prefs;
    private ArcProgress ramProgress;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_gamebooster;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createAddButtonItem();
    }
    /**
     * Order matters: prefs must exist before startBoostAnimation reads the instruction flag, and
     * that method binds gridView, which setupAdapter needs.
     */
    private void createAddButtonItem() {
        prefs = PreferenceHelper.getInstance(this);

        startBoostAnimation();

        setupAdapter();
        removeMarkedApps();
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    private void removeMarkedApps() {

        bindInstructionButton();
    }

    private void startBoostAnimation() {

        BoostUtils.applyStatusBarColor(this, R.color.blue);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }

        messageView = findViewById(R.id.boost_message);

        gridView = findViewById(R.id.game_boost_grid_view);
        progressBar = findViewById(R.id.progress_bar);
        instructionLayout= findViewById(R.id.view_inst_gameboost);

        ramProgress = findViewById(R.id.ram_arc_progress);

        // The panel stays hidden once its button has stored instruction_gameboost as true, so it
        // shows only until it is first dismissed.
        instructionLayout.setVisibility(prefs.getFlag("instruction_gameboost", false) ? View.GONE : View.VISIBLE);

        messageView.setText(getString(R.string.gbt_ready_boot));

        // Set memory usage
        float memoryUsage = MemoryMonitor.getMemoryUsage(this);
        ramProgress.setProgress(memoryUsage);

        View shortcutLayout = findViewById(R.id.layout_create_shortcut);
        shortcutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BoostUtils.createShortcut(GameBoostActivity.this);
                // The confirmation toast appears only below API 26 (Android O).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Toast.makeText(GameBoostActivity.this, R.string.gbt_shortcut_created, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void bindInstructionButton() {
        View button = findViewById(R.id.instruct_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                instructionLayout.setVisibility(View.GONE);
                prefs.setFlag("instruction_gameboost", true);
            }
        });
    }

    @Override
    protected void setupAdapter() {
        super.setupAdapter();
        // Runs after the base class's setup so the grid gets the inherited adapter; gridView must
        // already be bound.
        gridView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode, is ignored while backBlocked is true, and otherwise closes
        // the screen.
        if (instructionShown) {
            exitEditMode();
            return;
        }
        if (backBlocked) {
            return;
        }

        finish();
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
    protected Context getHostContext() {
        return this;
    }

    @Override
    protected int getSourceId() {
        // Source id passed to the base class: 0 here, 1 in GameBoostOutsideActivity.
        return 0;
    }

    private LoadBoostTask loadTask;
    @Override
    protected void onResume() {
        super.onResume();

        // A new task on every resume refreshes the list after returning from other screens; only
        // the latest task is kept, so onDestroy cancels just that one.
        loadTask = new LoadBoostTask(this);
        loadTask.execute();
    }
    /**
     * Holds the activity weakly so a pending task does not keep a finished activity alive; each
     * callback reads the reference again.
     */
    private static class LoadBoostTask extends AsyncTask<Void, Void, List<AppInfo>> {
        WeakReference<GameBoostActivity> activityRef;

        LoadBoostTask(GameBoostActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            GameBoostActivity activity = activityRef.get();
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<AppInfo> doInBackground(Void... voids) {
            GameBoostActivity activity = activityRef.get();
            if (activity == null) {
                return null;
            }
            // The base class's buildAppList runs here on the background thread.
            return activity.buildAppList();
        }

        @Override
        protected void onPostExecute(List<AppInfo> apps) {
            GameBoostActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            try {
                if (activity.adapter != null) {
                    // Clearing before setItems replaces the previous load's items instead of
                    // adding to them; an adapter exception is only printed, so the progress bar
                    // still hides.
                    activity.adapter.clearItems();
                    activity.adapter.setItems(apps);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
