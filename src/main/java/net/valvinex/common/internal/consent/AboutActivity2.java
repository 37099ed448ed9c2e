/*
 * Shows an about screen for the host app: its icon, name and version, an update-check status area,
 * and rows that can be shown or hidden. onCreate sets the layout by name and reads the
 * ConsentManager singleton to pick up its event listener. It then reports the screen and wires the
 * views, and any exception in that chain finishes the activity. Layout ids, colors and drawables
 * are all looked up by name through ConsentResources, and the protected getters return -1 when a
 * lookup fails so callers can skip that styling. Click handlers pass a named event to the
 * listener, and the policy and terms handlers also open those documents through ConsentManager.
 */
package net.valvinex.common.internal.consent;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import net.valvinex.common.internal.logger.ASLogger;
import net.valvinex.common.latestrelease.LatestReleaseManager;
import net.valvinex.common.latestrelease.UpdateCallback;
import net.valvinex.common.latestrelease.UpdateInfo;

public class AboutActivity2 extends BaseConsentActivity {
    private Toolbar toolbar;
    private TextView titleView;
    private CardView cardView;
    private ImageView appIconView;
    private TextView appNameView;
    private TextView versionView;
    private ProgressBar progressBar;
    private TextView updateButtonView;
    private TextView updateTextView;
    private View toolbarLayout;

    private View checkUpdateView, feedbackView, rateView, helpView;

    /**
     * These stay null when ConsentManager.init has not run; the policy and terms handlers then
     * finish the activity instead of opening anything.
     */
    private ConsentManager consentManager = null;
    private ConsentListenerProvider listenerProvider = null;
    private ConsentEventListener eventListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Order matters: the content view must be set before setupViews looks up views, and
            // initConsent must run before notifyAboutOpened, which reads eventListener.
            setLayout("consentsdk_activity_about");
            initConsent();
            notifyAboutOpened();
            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
            super.finish();
        }
    }

    private void setupViews() {
        try {
            // getStatusBarColorId returns -1 on a failed lookup; applyStatusBarColor then finds no
            // resource for it and leaves the status bar unchanged.
            applyStatusBarColor(getStatusBarColorId());

            toolbar = findView("toolbar");
            // setSupportActionBar must come before setupToolbar, which returns early when
            // getSupportActionBar is null.
            setSupportActionBar(toolbar);
            setupToolbar(getBackIconId());
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The qualified super call goes to BaseConsentActivity's onBackPressed, so an
                    // onBackPressed override in a subclass is not run from the navigation icon.
                    AboutActivity2.super.onBackPressed();
                }
            });
            cardView = findView("consent_card_view");
            cardView.setRadius(0f);
            titleView = findView("consent_toolbar_title");
            titleView.setText(ConsentResources.getStringId("consent_aboutactivity_title"));

            // The color is applied only when the id resolves; with -1 the layout's own title color
            // stays.
            if (ConsentResources.hasResourceName(this, getTitleColorId()))
                titleView.setTextColor(ContextCompat.getColor(this, getTitleColorId()));
            toolbarLayout = findView("consent_activity_toolbar");
            if (ConsentResources.hasResourceName(this, getToolbarBgColorId()))
                toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, getToolbarBgColorId()));
            appIconView = findView("consent_iv_app_icon");
            Drawable appIcon = getAppIcon();
            // getAppIcon returns null when the package manager lookup throws; the icon view is
            // then removed from the layout rather than left empty.
            if(appIcon != null) {
                appIconView.setVisibility(View.VISIBLE);
                appIconView.setImageDrawable(appIcon);
            } else appIconView.setVisibility(View.GONE);
            appNameView = findView("consent_tv_appname");
            appNameView.setText(getAppName());
            versionView = findView("consent_tv_version");
            versionView.setText(getAppVersion());
            progressBar = findView("consent_progress_bar");
            // The tint id goes straight to ContextCompat.getColor without a hasResourceName check;
            // a -1 from getProgressTintId makes that call throw, which lands in the catch below.
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, getProgressTintId()), PorterDuff.Mode.SRC_IN);
            updateTextView = findView("consent_text_update");
            updateButtonView = findView("consent_tv_update_btn");
            updateButtonView.setTextColor(ContextCompat.getColor(this, getUpdateTextColorId()));
            updateButtonView.setBackground(ContextCompat.getDrawable(this, getUpdateBackgroundId()));

            // The callbacks only switch visibility among the progress bar, the update button and
            // the status text; onCompleted shows the spinner and hides the other two.
            LatestReleaseManager.getInstance().checkForUpdate(this, new UpdateCallback() {
                @Override
                public void onCompleted() {
                    progressBar.setVisibility(View.VISIBLE);
                    updateButtonView.setVisibility(View.GONE);
                    updateTextView.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable t) {
                    Toast.makeText(AboutActivity2.this, "(Error) Please try again!", Toast.LENGTH_SHORT).show();
                    t.printStackTrace();
                }

                @Override
                public void onSuccess(UpdateInfo updateInfo) {
                    Handler handler;
                    // Both branches wait 1000 ms before hiding the spinner, so the result appears
                    // one second after onSuccess. With an update, the button and the status text
                    // become visible; without one, the text is replaced by the last-update string.
                    if (LatestReleaseManager.isUpdateAvailable(AboutActivity2.this, updateInfo)) {
                        // new Handler() binds to the looper of the thread that runs onSuccess.
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                updateButtonView.setVisibility(View.VISIBLE);
                                updateTextView.setVisibility(View.VISIBLE);
                            }
                        }, 1000);
                    } else {
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                updateButtonView.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                // A missing string name is only logged; the text view is still
                                // made visible with whatever text it already had.
                                try {
                                    updateTextView.setText(getString(ConsentResources.getStringId("consent_aboutactivity_text_last_update")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                updateTextView.setVisibility(View.VISIBLE);
                            }
                        }, 1000);
                    }
                }
            });

            checkUpdateView = findView("consent_view_checkupdate");
            // Each row's visibility comes from an overridable hook; all four hooks here return
            // true, so the rows stay hidden unless a subclass overrides them.
            checkUpdateView.setVisibility(isCheckUpdateHidden() ? View.GONE : View.VISIBLE);
            feedbackView = findView("consent_view_feedback");
            feedbackView.setVisibility(isFeedbackHidden() ? View.GONE : View.VISIBLE);
            rateView = findView("consent_view_rate");
            rateView.setVisibility(isRateHidden() ? View.GONE : View.VISIBLE);
            helpView = findView("consent_view_help");
            helpView.setVisibility(isHelpHidden() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            ASLogger.e(e);
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the checkForUpdate call made in setupViews.
        LatestReleaseManager.cancelUpdateRequest();
    }

    /**
     * Without a ConsentManager there is nothing to open, so the screen closes. Otherwise the event
     * is tracked before the viewer activity is started.
     */
    public void onPrivacyPolicyClicked(View view) {
        if (consentManager != null) {
            trackEvent("ABOUT_CLICKED_VIEW_POLICY", view);
            consentManager.openPrivacyPolicy(this);
        } else super.finish();
    }

    public void onTosClicked(View view) {
        if (consentManager != null) {
            trackEvent("ABOUT_CLICKED_VIEW_TOS", view);
            consentManager.openTerms(this);
        } else super.finish();
    }

    /**
     * Help, feedback, rate, update and check-update taps only report an event; any action is left
     * to the listener.
     */
    public void onHelpClicked(View view) {
        trackEvent("ABOUT_CLICKED_VIEW_HELP", view);
    }

    public void onFeedbackClicked(View view) {
        trackEvent("ABOUT_CLICKED_VIEW_FEEDBACK", view);
    }

    public void onRateClicked(View view) {
        trackEvent("ABOUT_CLICKED_VIEW_RATE", view);
    }

    public void onUpdateClicked(View view) {
        trackEvent("ABOUT_CLICKED_UPDATE", view);
    }

    public void onCheckUpdateClicked(View view) {
        trackEvent("ABOUT_CLICKED_CHECK_UPDATE", view);
    }

    protected void notifyAboutOpened() {
        if (eventListener != null) eventListener.onScreen("ABOUT_ACTIVITY", this);
    }

    private void trackEvent(String event, View v) {
        if (eventListener != null) eventListener.onEvent(event, v);
    }

    /**
     * When a manager exists, its provider is never null because the manager substitutes a default.
     * getListener also creates a logging listener on its first call, so eventListener ends up
     * non-null whenever init has run.
     */
    private void initConsent() {
        consentManager = ConsentManager.getInstance();
        if (consentManager != null) {
            listenerProvider = consentManager.getListenerProvider();
            if (listenerProvider != null) eventListener = listenerProvider.getListener();
        }
    }

    /**
     * Returns true to keep the help row hidden; a subclass overrides this, and the three similar
     * hooks below, to show the rows.
     */
    protected boolean isHelpHidden() {
        return true;
    }

    protected boolean isFeedbackHidden() {
        return true;
    }

    protected boolean isRateHidden() {
        return true;
    }

    protected boolean isCheckUpdateHidden() {
        return true;
    }

    /**
     * -1 signals a failed lookup; setupToolbar then falls back to the same drawable name itself.
     */
    protected int getBackIconId() {
        try {
            return ConsentResources.getResourceId(R.drawable.class, "consent_ic_back");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns an empty string if the package info lookup throws, so the version label goes blank
     * instead of the screen failing.
     */
    protected String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    protected String getAppName() {
        return getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
    }

    protected Drawable getAppIcon() {
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Like the other color getters below, a missing color name yields -1, which callers check with
     * hasResourceName before applying.
     */
    protected int getStatusBarColorId() {
        try {
            return ConsentResources.getColorId("consent_statusbar_color");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    protected int getTitleColorId() {
        try {
            return ConsentResources.getColorId("consent_toolbar_title_color");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    protected int getToolbarBgColorId() {
        try {
            return ConsentResources.getColorId("consent_toolbar_bg_color");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    protected int getProgressTintId() {
        try {
            return ConsentResources.getColorId("consent_pbar_tint_color");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    protected int getUpdateBackgroundId() {
        try {
            return ConsentResources.getResourceId(R.drawable.class, "update_btn");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    protected int getUpdateTextColorId() {
        try {
            return ConsentResources.getColorId("consent_update_btn_text_color");
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
