package net.valvinex.common.latestrelease;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import net.valvinex.common.latestrelease.simpledialog.R;

/**
 * Concrete update dialog that uses the dialog_simple_theme layout and acts as the DialogView for a
 * SimpleDialogPresenter. The UpdateDialog constructor inflates the layout and calls initViews and
 * then applyOptions, so the widgets and styling exist before this constructor's body creates the
 * presenter. requestCheck hands control to that presenter. The presenter is given this view and
 * can call showLoading, hideLoading and the onUpdate methods on it. Every dismissal, whether by
 * button, store launch or the system, ends in onDismiss, which tells the presenter.
 */
public final class SimpleUpdateDialog extends UpdateDialog<SimpleUpdateDialog.Options> implements SimpleDialogContract.DialogView {
    private final String tag = "SimpleDialog";
    private TextView titleView;
    private TextView subtitleView;
    private TextView checkingText;
    private TextView contentView;
    private ImageView appIconView;
    private AppCompatButton cancelButton;
    private AppCompatButton updateButton;
    private ProgressBar progressBar;
    private View headerView;
    private View dividerView;
    private SimpleDialogContract.Presenter listener;

    public SimpleUpdateDialog(@NonNull Context context, Options options) {
        super(context, options);
        // LatestReleaseManager.init must have run, because getInstance is dereferenced here.
        // listener is still null while initViews and applyOptions run from the superclass
        // constructor.
        this.listener = new SimpleDialogPresenter(this, LatestReleaseManager.getInstance().getUpdateService());
    }

    @Override
    protected void initViews(View view) {
        // Runs inside the UpdateDialog constructor, before this class's constructor body. context
        // is already set at that point, but listener is not.
        headerView = view.findViewById(R.id.vHeader);
        dividerView = view.findViewById(R.id.divider);
        // app icon
        appIconView = view.findViewById(R.id.ivAppIcon);
        appIconView.setImageDrawable(AppUtils.getAppIcon(context));
        // title
        titleView = view.findViewById(R.id.tvHeaderTitle);
        titleView.setText(AppUtils.getAppName(context));
        // version text
        subtitleView = view.findViewById(R.id.tvHeaderSubtitle);
        // Shows the installed version name, for example "V 1.4.2". getAppInfo builds and caches
        // the AppInfo on first use.
        subtitleView.setText("V " + getAppInfo().getVersionName());
        // progress-bar
        progressBar = view.findViewById(R.id.pbChecking);
        checkingText = view.findViewById(R.id.tvCheckingForUpdates);
        contentView = view.findViewById(R.id.tvUpdateContent);
        cancelButton = view.findViewById(R.id.btnCancelRequest);
        // Cancelling goes through onCancelClicked, which uses the guarded dismiss of UpdateDialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelClicked();
            }
        });
        updateButton = view.findViewById(R.id.btnUpdate);
    }

    @Override
    public void onUpdateNotAvailable(@NonNull String updateText) {
        // With showNoUpdate off, a no-update result simply closes the dialog. Otherwise the
        // message is shown and the update button and divider are hidden.
        if (!shouldShowNoUpdate()) {
            Log.i(tag, "onUpdateNotAvailable: [1]");
            closeDialog();
        } else {
            Log.i(tag, "onUpdateNotAvailable: [2]");
            contentView.setVisibility(View.VISIBLE);
            // set update text
            contentView.setPadding(0, 0, 0, 16);
            updateButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            setHtmlText(contentView, updateText);
        }
    }

    @Override
    public void onUpdateAvailable(@NonNull String updateText, final String updateUrl) {
        // Both views are made visible here because showLoading hides them.
        contentView.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.VISIBLE);
        // set update text
        setHtmlText(contentView, updateText);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openStore(context, updateUrl);
                closeDialog();
            }
        });
        // In persistent mode, once an update is known, neither the back button nor a tap outside
        // closes the dialog.
        if (isPersistent()) {
            // make it persistent, user must update to your latest version
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void applyOptions(@NonNull Options options) {
        // Each setting is applied only when it is given, so the layout's own look stays for the
        // rest. Options are applied once, during construction.
        if (options.getHeaderBackgroundColor() != null) {
            headerView.setBackgroundColor(options.getHeaderBackgroundColor());
        }

        if (options.getTitleTextColor() != null) {
            titleView.setTextColor(options.getTitleTextColor());
        }

        if (options.getSubtitleTextColor() != null) {
            subtitleView.setTextColor(options.getSubtitleTextColor());
        }

        if (!TextUtils.isEmpty(options.getCancelButtonText())) {
            cancelButton.setText(options.getCancelButtonText());
        }

        if (options.getCancelButtonTextColor() != null) {
            cancelButton.setTextColor(options.getCancelButtonTextColor());
        }

        if (options.getCancelButtonColor() != null) {
            cancelButton.setBackgroundColor(options.getCancelButtonColor());
        }

        // Applied after the background color, so when both are set the drawable replaces the
        // color. The update button below follows the same order.
        if (options.getCancelButtonBackground() != null) {
            cancelButton.setBackground(options.getCancelButtonBackground());
        }

        if (options.getUpdateButtonTextColor() != null) {
            updateButton.setTextColor(options.getUpdateButtonTextColor());
        }

        if (!TextUtils.isEmpty(options.getUpdateButtonText())) {
            updateButton.setText(options.getUpdateButtonText());
        }

        if (options.getUpdateButtonColor() != null) {
            updateButton.setBackgroundColor(options.getUpdateButtonColor());
        }

        if (options.getUpdateButtonBackground() != null) {
            updateButton.setBackgroundDrawable(options.getUpdateButtonBackground());
        }

        if (options.getContentTextColor() != null) {
            // The content color covers both the checking message and the update text.
            checkingText.setTextColor(options.getContentTextColor());
            contentView.setTextColor(options.getContentTextColor());
        }

        if (options.getDividerColor() != null) {
            dividerView.setBackgroundColor(options.getDividerColor());
        }

        if (options.getProgressColor() != null) {
            // SRC_IN tints the spinner's indeterminate drawable with the color and keeps its
            // shape.
            Drawable progressDrawable = progressBar.getIndeterminateDrawable();
            progressDrawable.setColorFilter(options.getProgressColor(), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void setPresenter(@NonNull SimpleDialogContract.Presenter listener) {
        // Replaces the presenter that the constructor created.
        this.listener = listener;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void requestCheck() {
        // Exceptions from the presenter are printed and swallowed, so the dialog stays in whatever
        // state it had reached.
        try {
            listener.onCheckRequested();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showCancellable() {
        try {
            // Turns cancelling back on before showing, which undoes a persistent setup. show does
            // nothing unless the context is an Activity and the dialog is hidden.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDialog() {
        try {
            // Calls AlertDialog.dismiss directly and skips the showing and Activity checks of
            // UpdateDialog.dismiss. Any exception is printed.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        // The loading state shows the spinner, the message and the cancel button, and hides the
        // result views. hideLoading hides only the first three and leaves the result views to the
        // onUpdate methods.
        progressBar.setVisibility(View.VISIBLE);
        checkingText.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        checkingText.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void onCancelClicked() {
        // Guarded dismiss: it does nothing when the dialog is not showing or the context is not an
        // Activity.
        this.dismiss();
    }

    @Override
    public boolean isShowNoUpdate() {
        return shouldShowNoUpdate();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base hook runs first. The presenter is then told, and a null presenter is skipped.
        super.onDismiss(dialog);
        SimpleDialogContract.Presenter listener = this.listener;
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * Styling options. A null field tells applyOptions to keep the layout default, and empty
     * button texts are skipped.
     */
    public static final class Options extends DialogOptions<Options> {
        private Integer headerBackgroundColor;
        private Integer titleTextColor;
        private Integer subtitleTextColor;
        private Integer progressColor;
        private Integer contentTextColor;
        private Integer dividerColor;
        private Integer cancelButtonColor;
        private Integer updateButtonColor;
        private Integer updateButtonTextColor;
        private Integer cancelButtonTextColor;
        private Drawable updateButtonBackground;
        private Drawable cancelButtonBackground;
        private String updateButtonText;
        private String cancelButtonText;

        public Options() {
            // Fixes the layout to dialog_simple_theme, which has to provide the ids that initViews
            // dereferences.
            super(R.layout.dialog_simple_theme);
        }

        public String getUpdateButtonText() {
            return updateButtonText;
        }

        public String getCancelButtonText() {
            return cancelButtonText;
        }

        public Integer getUpdateButtonColor() {
            return updateButtonColor;
        }

        @Nullable
        public Integer getHeaderBackgroundColor() {
            return headerBackgroundColor;
        }

        @Nullable
        public Integer getTitleTextColor() {
            return titleTextColor;
        }

        @Nullable
        public Integer getSubtitleTextColor() {
            return subtitleTextColor;
        }

        @Nullable
        public Integer getProgressColor() {
            return progressColor;
        }

        @Nullable
        public Integer getContentTextColor() {
            return contentTextColor;
        }

        @Nullable
        public Integer getDividerColor() {
            return dividerColor;
        }

        @Nullable
        public Integer getCancelButtonColor() {
            return cancelButtonColor;
        }

        public Drawable getUpdateButtonBackground() {
            return updateButtonBackground;
        }

        public Drawable getCancelButtonBackground() {
            return cancelButtonBackground;
        }

        @Nullable
        public Integer getCancelButtonTextColor() {
            return cancelButtonTextColor;
        }

        @Nullable
        public Integer getUpdateButtonTextColor() {
            return updateButtonTextColor;
        }
    }
}
