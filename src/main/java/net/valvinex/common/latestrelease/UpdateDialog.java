package net.valvinex.common.latestrelease;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import net.valvinex.common.internal.logger.ASLogger;

/**
 * Base class for update dialogs. It wraps an AlertDialog whose content view is inflated from the
 * options' layout during construction. The constructor stores the context and options first;
 * createView then inflates the layout and calls the subclass's initViews and applyOptions, so both
 * run before any subclass constructor body. show and dismiss act only for an Activity context. The
 * dialog reports dismissal to onDismiss, which subclasses override.
 */
abstract class UpdateDialog<T extends DialogOptions>
        implements DialogInterface.OnDismissListener {
    private final String TAG = "LatestReleaseDialog";
    private WeakReference<Context> contextRef;
    protected AlertDialog dialog;
    protected Context context;
    private AppInfo appInfo = null;
    private T options;

    public UpdateDialog(@NonNull Context context, @NonNull T options) {
        contextRef = new WeakReference<>(context);
        this.context = contextRef.get();
        this.options = options;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // options must be set before this line because createView passes them to applyOptions.
        // getLayoutRes must not return null, because the value is unboxed to int.
        this.dialog = builder.setView(createView(options.getLayoutRes())).create();
        this.dialog.setOnDismissListener(this);
    }

    protected View createView(@LayoutRes int layoutRes) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent, because AlertDialog attaches the view through setView.
        View view = layoutInflater.inflate(layoutRes, null, false);
        initViews(view);
        applyOptions(options);
        return view;
    }

    @CallSuper
    public void show() {
        // Returns early if the dialog is already showing or the context is not an Activity.
        if ((dialog != null && dialog.isShowing()) || !(this.context instanceof Activity)) {
            ASLogger.e("(onShow) Not Activity Instance!");
            return;
        }
        try {
            this.dialog.show();
        } catch (Exception e) {
            ASLogger.e(e);
        }
    }

    protected abstract void initViews(View view);

    protected void setHtmlText(@NonNull TextView textView, @NonNull String text) {
        Spanned html;
        // From Nougat on, the two-argument fromHtml with compact mode is used; older versions have
        // only the one-argument form.
        if (AppUtils.isAndroidNougatOrLater()) {
            html = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
        } else {
            html = Html.fromHtml(text);
        }
        textView.setText(html);
    }

    protected abstract void applyOptions(@NonNull T options);

    @CallSuper
    public void dismiss() {
        if (this.dialog == null || !this.dialog.isShowing() || !(this.context instanceof Activity)) {
            ASLogger.e("(onShow) Not Activity Instance!");
            return;
        }
        this.dialog.dismiss();
    }

    protected boolean isPersistent() {
        return options.isPersistent();
    }

    protected boolean shouldShowNoUpdate() {
        return options.isShowNoUpdate();
    }

    public AppInfo getAppInfo() {
        // Built on first use and then cached for the dialog's lifetime, so its timestamp is the
        // time of that first call.
        if (appInfo == null)
            appInfo = LatestReleaseManager.buildAppInfo(context);
        return appInfo;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

}
