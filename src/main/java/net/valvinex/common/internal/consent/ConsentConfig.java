/*
 * Holds mutable settings for the document viewer, set through chained setters and turned by
 * buildIntent into an explicit Intent for ConsentViewerActivity. ConsentManager sets the action on
 * this shared instance just before each build, so the action, and with it the chosen URL, always
 * reflect the last document opened.
 */
package net.valvinex.common.internal.consent;

import android.content.Context;
import android.content.Intent;

public final class ConsentConfig {
    private int action;
    private int toolbarBgColor;
    private int backIconId;
    private int titleColor;
    private int statusBarColor;
    private String termsUrl;
    private String privacyUrl;
    private float fontScale;
    private boolean useZoom;

    /**
     * -1 marks ids and colors as unset, and both URLs start empty. The font scale defaults to 200,
     * the same value that ConsentManager's one-argument open methods pass.
     */
    public ConsentConfig() {
        this.action = -1;
        this.toolbarBgColor = -1;
        this.backIconId = -1;
        this.titleColor = -1;
        this.statusBarColor = -1;
        this.termsUrl = "";
        this.privacyUrl = "";
        this.fontScale = 200f;
        this.useZoom = false;
    }

    public int getAction() {
        return action;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as an application context, start
     * the viewer. With the default action -1 the privacy URL is sent, just as for action 1.
     */
    public Intent buildIntent(Context context) {
        // Action 0 shows the terms of service, anything else the privacy policy
        Intent i = new Intent(context, ConsentViewerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("CONSENT_ACTION", getAction())
                .putExtra("CS_FONT_SCALE", fontScale)
                .putExtra("CS_USE_ZOOM", useZoom)
                .putExtra("CONSENT_DOC_URL", getAction() == 0 ? getTermsUrl() : getPrivacyUrl())
                .putExtra("CS_BACK_ICON", getBackIconId())
                .putExtra("CS_ACTIONBAR_BG_COLOR", getToolbarBgColor())
                .putExtra("CS_ACTIONBAR_TITLE_COLOR", getTitleColor())
                .putExtra("CS_STATUSBAR_COLOR", getStatusBarColor());
        return i;
    }

    /**
     * buildIntent treats only 0 specially; ConsentManager uses 0 for terms and 1 for privacy.
     */
    public ConsentConfig setAction(int action) {
        this.action = action;
        return this;
    }

    public ConsentConfig setTermsUrl(String url) {
        this.termsUrl = url;
        return this;
    }

    public String getTermsUrl() {
        return this.termsUrl;
    }

    public ConsentConfig setUseZoom(boolean useZoom) {
        this.useZoom = useZoom;
        return this;
    }

    public int getToolbarBgColor() {
        return this.toolbarBgColor;
    }

    public ConsentConfig setToolbarBgColor(int id) {
        this.toolbarBgColor = id;
        return this;
    }

    public int getBackIconId() {
        return this.backIconId;
    }

    public ConsentConfig setBackIconId(int id) {
        this.backIconId = id;
        return this;
    }

    public int getTitleColor() {
        return this.titleColor;
    }

    public ConsentConfig setTitleColor(int id) {
        this.titleColor = id;
        return this;
    }

    public int getStatusBarColor() {
        return this.statusBarColor;
    }

    public ConsentConfig setStatusBarColor(int id) {
        this.statusBarColor = id;
        return this;
    }

    public String getPrivacyUrl() {
        return this.privacyUrl;
    }

    public ConsentConfig setPrivacyUrl(String url) {
        this.privacyUrl = url;
        return this;
    }
}
