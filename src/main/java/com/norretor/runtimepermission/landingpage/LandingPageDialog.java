/*
 * Shows a landing page inside an AlertDialog over the given activity, driven by a
 * PermissionOptions object. Each show inflates fresh content and titles it by mode. NORMAL mode
 * lists permissions; other modes list functions and keep them in the shared permissions field for
 * the enable handler. Tapping enable calls the trigger's onDismissed, then either reports success
 * through the callback or calls PermissionUtils.requestForResult with code 1000, and dismisses the
 * dialog. Cancelling reports onDenied and calls the trigger's onShown.
 */
package com.norretor.runtimepermission.landingpage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norretor.runtimepermission.PermissionCallback;
import com.norretor.runtimepermission.PermissionOptions;
import com.norretor.runtimepermission.PermissionUtils;
import com.norretor.runtimepermission.R;
import com.norretor.runtimepermission.adapter.PermissionDetailAdapter;
import com.norretor.runtimepermission.adapter.PermissionListAdapter;
import com.norretor.runtimepermission.model.PermissionEntry;
import com.norretor.runtimepermission.model.PermissionInfo;
import com.norretor.runtimepermission.model.PermissionMode;
import com.norretor.runtimepermission.prefs.PermissionPrefs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LandingPageDialog {

    private PermissionOptions params;
    private Activity activity;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private LandingPageConfig config;
    /**
     * Functions list, used only outside NORMAL mode. It is set by bindRecyclerView on each show
     * and read by the enable handler, which loads it itself if the layout had no list.
     */
    private List<PermissionEntry> permissions;

    /**
     * The builder is made once here; the dialog itself is created lazily on the first show.
     */
    public LandingPageDialog(Activity activity, PermissionOptions params) {
        this.activity = activity;
        builder = new AlertDialog.Builder(activity);
        this.params = params;
    }

    public void show() {
        // createView must run first because it sets config, which is read below. The dialog itself
        // is built only on the first call and reused after, with its content replaced.
        View view = createView();
        builder.setView(view);
        if (dialog == null) {
            dialog = builder.create();
            // A window feature must be requested before the dialog's content is shown, so this
            // happens right after create.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The cancel options are read only when the dialog is first built, so later changes to
            // the config do not reach an existing dialog.
            dialog.setCanceledOnTouchOutside(config.isCanceledOnTouchOutside());
            dialog.setCancelable(config.isCancelable());
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The trigger is fetched from params at cancel time rather than from the
                    // config captured at build time.
                    params.getCallback().onDenied();
                    params.getLandingPageOptions().getTrigger().onShown();
                }
            });
        } else {
            dialog.setContentView(view);
        }
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Set after show, on every call, so the inflated layout's own background is what
            // appears around the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private View createView() {
        // The config is re-read on each show, so layout and list choices follow the current
        // options.
        config = params.getLandingPageOptions();
        int layout = config.getLayout();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating with a null parent drops the root view's layout_ attributes; a layout value of
        // 0 selects the default dialog layout.
        View view = inflater.inflate(layout == 0 ? R.layout.rtp_dialog_landing_page : layout, null, false);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            // Only OUTAPP gets the function title; every other mode gets the permission title.
            boolean isCustomPermission = params.getType() == PermissionMode.OUTAPP;
            tvTitle.setText(isCustomPermission ? R.string.rtp_ldp_title_function : R.string.rtp_ldp_title_permission);
        }

        bindRecyclerView(view);

        bindEnableButton(view);

        return view;
    }

    private void bindEnableButton(View view) {
        View enable = view.findViewById(R.id.ldp_view_enable);
        if (enable == null) {
            throw new Resources.NotFoundException("Landing Page Dialog layout must have a view with id ldp_view_enable.");
        }
        enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionCallback callback = params.getCallback();
                LandingPageTrigger trigger = params.getLandingPageOptions().getTrigger();
                // onDismissed fires before any check, even when everything is already granted and
                // no system request follows.
                trigger.onDismissed();
                if (params.getType() == PermissionMode.NORMAL) {
                    List<PermissionInfo> permissions = params.getPermissions();
                    if (PermissionUtils.isAllGranted(activity, permissions)) {
                        callback.onGranted();
                        dismiss();
                        return;
                    }

                    // Uses the same request code 1000 that LandingPageActivity filters on.
                    PermissionUtils.requestForResult(activity, 1000, params);
                    dismiss();
                    return;
                }

                // Null here means bindRecyclerView returned before loading functions because the
                // layout had no rv_body.
                if (permissions == null) {
                    permissions = PermissionUtils.getPendingFunctions(activity, params.getFunctions());
                }
                boolean isAllGranted = PermissionUtils.isAllFunctionsGranted(activity, permissions);
                if (isAllGranted) {
                    callback.onGranted();
                    dismiss();
                    return;
                }

                for (PermissionEntry entry : permissions) {
                    // PermissionPrefs must have been set up through init beforehand, since
                    // saveBoolean writes to its static prefs without a null check.
                    PermissionPrefs.saveBoolean(entry.getStatusKey(), true);
                }
                PermissionUtils.requestForResult(activity, 1000, params);
                dismiss();
            }
        });
    }

    private void bindRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_body);
        if (recyclerView == null) return;

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        if (params.getType() == PermissionMode.NORMAL) {
            List<PermissionInfo> list = PermissionUtils.getPendingPermissions(activity, params.getPermissions());
            if (config.isGatherPermission()) {
                // Entries that PermissionInfo's equals treats as the same collapse into one row,
                // and the list loses its input order.
                Set<PermissionInfo> allwedSet = new HashSet<>(list);
                list = new ArrayList<>(allwedSet);
            }
            PermissionListAdapter adapter = new PermissionListAdapter(activity, list);
            recyclerView.setAdapter(adapter);
            return;
        }

        permissions = PermissionUtils.getPendingFunctions(activity, params.getFunctions());
        // With no functions left, no adapter is attached and the list stays empty.
        if (permissions == null || permissions.isEmpty()) return;
        PermissionDetailAdapter adapter = new PermissionDetailAdapter(activity, permissions);
        recyclerView.setAdapter(adapter);
    }

    public void dismiss() {
        // Does nothing if show has never built the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
