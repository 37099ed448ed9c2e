/*
 * Shows a full-screen landing page that lists permissions passed in the launching intent and asks
 * the user to enable them. Its setup reads the "layout", "cancelable", "permission" and
 * "gather_permission" extras, and every resume rebuilds the displayed list from the current
 * permission state. The enable tap starts a request with code 1000, whose outcome comes back
 * through onRequestPermissionsResult. Every exit goes through finishWithEnable (RESULT_OK) or
 * finishWithClose (RESULT_CANCELED), so the caller always receives a result intent.
 */
package com.norretor.runtimepermission.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norretor.runtimepermission.PermissionCallback;
import com.norretor.runtimepermission.PermissionUtils;
import com.norretor.runtimepermission.R;
import com.norretor.runtimepermission.adapter.PermissionListAdapter;
import com.norretor.runtimepermission.model.PermissionInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LandingPageActivity extends Activity implements View.OnClickListener {
    static {
        // Runs once when the class loads, before any layout is inflated, so vector drawables
        // referenced from resources can be inflated on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private PermissionListAdapter adapter;
    /**
     * Starts as the intent's list and is later replaced by the onResume refresh and by the
     * checkAndFilter callback, so later requests use the narrowed list.
     */
    private List<PermissionInfo> permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = 0;
        Intent intent = getIntent();
        if (intent != null) {
            // A value of 0 means no custom layout was given, and the library default is used
            // instead.
            layout = intent.getIntExtra("layout", 0);
        }
        setContentView(layout == 0 ? R.layout.rtp_activity_landing_page : layout);

        bindCloseAndEnableButtons();

        setupRecyclerView();

        loadAppIcon();
    }

    private void bindCloseAndEnableButtons() {
        try {
            // The close button is looked up by name and is optional; any failure is only logged,
            // so a custom layout without it still opens.
            View close = findViewById(getResources().getIdentifier("ldp_view_close", "id", getPackageName()));
            if (close != null) {
                Intent intent = getIntent();
                if (intent != null) {
                    boolean cancelable = intent.getBooleanExtra("cancelable", true);
                    // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                    // shift when the page is not cancelable.
                    close.setVisibility(cancelable ? View.VISIBLE : View.INVISIBLE);
                    close.setClickable(cancelable);
                }
                close.setOnClickListener(this);
            }
        } catch (Exception e) {
            Log.d("LandingPageActivity", "Landing Page Activity doesn't have close button");
        }

        // The enable view is mandatory; a layout without it fails here with an exception.
        View enable = findViewById(R.id.ldp_view_enable);
        if (enable == null) {
            throw new Resources.NotFoundException("Landing Page layout must have a view with id ldp_view_enable.");
        }
        enable.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rv_body);
        if (recyclerView == null) return;

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        Intent intent = getIntent();
        if (intent == null) return;
        // If the extra is absent, this is null and the adapter is built with null.
        permissions = (ArrayList<PermissionInfo>) intent.getSerializableExtra("permission");
        adapter = new PermissionListAdapter(this, permissions);
        recyclerView.setAdapter(adapter);
    }

    private void loadAppIcon() {
        ImageView imageView = findViewById(R.id.iv_app_icon);
        if (imageView != null) {
            Drawable drawable = getAppIcon();
            imageView.setImageDrawable(drawable);
        }
    }

    private Drawable getAppIcon() {
        Drawable drawable = null;
        try {
            drawable = getApplicationContext().getPackageManager().getApplicationIcon(getApplicationContext().getApplicationInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null when the layout has no rv_body or there is no intent; the whole
        // refresh, including the automatic finish, is then skipped.
        if (adapter == null) return;

        // When the refreshed list is null or empty, the page finishes as enabled with isWindow
        // false, because nothing is left to show.
        permissions = PermissionUtils.getPendingPermissions(this, permissions);
        if (permissions == null || permissions.isEmpty()) {
            finishWithEnable(false);
            return;
        }
        adapter.clear();
        // No null check is needed here: a non-null adapter means setupRecyclerView got past its
        // intent check.
        boolean isGather = getIntent().getBooleanExtra("gather_permission", true);
        if (isGather) {
            // Only the displayed rows are deduplicated. Entries that PermissionInfo's equals
            // treats as the same collapse into one row, and the HashSet's order replaces the input
            // order. The permissions field keeps every entry for the request.
            Set<PermissionInfo> allwedSet = new HashSet<>(permissions);
            List<PermissionInfo> allowedGroup = new ArrayList<>(allwedSet);
            adapter.setItems(allowedGroup);
        } else {
            adapter.setItems(permissions);
        }

        PermissionUtils.callbackIfAllGranted(this, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                finishWithEnable(false);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 is the request code passed at the enable tap, so results for other codes are
        // ignored.
        if (requestCode != 1000) return;

        PermissionUtils.onPermissionsResult(this, permissions, grantResults, new PermissionCallback() {
            @Override
            public void onGranted() {
                finishWithEnable(false);
            }

            @Override
            public void onDenied() {
                // A denial ends the page as cancelled, with isWindow false because the user did
                // not tap close.
                finishWithClose(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ldp_view_close) {
            finishWithClose(true);
        } else if (id == R.id.ldp_view_enable) {
            // If everything is already granted, no request is made and the page finishes right
            // away as a user-driven enable.
            if (PermissionUtils.isAllGranted(this, permissions)) {
                finishWithEnable(true);
                return;
            }

            // The callback may replace permissions before checkAndFilter returns. If it returns
            // false, no request is made and the page stays open.
            boolean goNext = PermissionUtils.checkAndFilter(this, permissions, new PermissionUtils.PendingCallback() {
                @Override
                public void onPendingPermissions(List<PermissionInfo> pendingList) {
                    permissions = pendingList;
                }
            });
            if (goNext) {
                PermissionUtils.requestWithRationale(this, permissions, true, 1000, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        finishWithEnable(false);
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // A non-cancelable page ignores the back key entirely.
        if (intent != null && !intent.getBooleanExtra("cancelable", true)) return;
        finishWithClose(true);
        super.onBackPressed();
    }

    /**
     * isWindow is true when the finish comes from a user tap (enable, close or back) and false
     * when it follows from permission state. It is stored under "click_enable" here and under
     * "click_close" in finishWithClose.
     */
    private void finishWithEnable(boolean isWindow) {
        Intent intent = new Intent();
        intent.putExtra("click_enable", isWindow);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void finishWithClose(boolean isWindow) {
        Intent intent = new Intent();
        intent.putExtra("click_close", isWindow);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }
}
