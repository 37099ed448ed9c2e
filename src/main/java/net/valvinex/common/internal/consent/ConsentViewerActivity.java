/*
 * Builds a document viewer screen from intent extras. After the base activity's onCreate, it
 * inflates a named layout, colours the status bar and toolbar, and titles the toolbar by
 * CONSENT_ACTION. It then sets the WebView's text zoom and zoom controls and loads
 * CONSENT_DOC_URL. Views and layouts are looked up by resource name through the base class
 * helpers. Any exception during setup is printed and closes the screen, so a half-built screen is
 * not left open.
 */
package net.valvinex.common.internal.consent;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

/**
 * Shows the terms of service (CONSENT_ACTION 0) or the privacy policy from CONSENT_DOC_URL, styled
 * by the extras ConsentConfig.buildIntent puts. The caller's font scale travels under "font-scale".
 */
public class ConsentViewerActivity extends BaseConsentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setLayout("consentsdk_activity_viewer");
            int action = getIntent().getIntExtra("CONSENT_ACTION", 0);
            // The "font-scale" extra wins, and without it CS_FONT_SCALE is read. Without either
            // the value is 200, which setTextZoom below takes as a percent, so the text shows at
            // twice its normal size.
            float fontScale = getIntent().getFloatExtra("font-scale",
                    getIntent().getFloatExtra("CS_FONT_SCALE", 200f));

            applyStatusBarColor(getIntent().getIntExtra("CS_STATUSBAR_COLOR", -1));
            Toolbar toolbar = findView("toolbar");
            setSupportActionBar(toolbar);
            setupToolbar(getIntent().getIntExtra("CS_BACK_ICON", -1));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            int bgColor = getIntent().getIntExtra("CS_ACTIONBAR_BG_COLOR", -1);
            // The toolbar keeps its layout colour unless ConsentResources.hasResourceName accepts
            // the id, including the default of -1.
            if (ConsentResources.hasResourceName(this, bgColor))
                findView("consent_activity_toolbar").setBackgroundColor(ContextCompat.getColor(this, bgColor));
            TextView titleView = findView("consent_toolbar_title");
            // Action 0 titles the screen as terms of service; every other value, including unknown
            // ones, titles it as privacy policy.
            titleView.setText(ConsentResources.getStringId(action == 0
                    ? "consent_term_of_services_title" : "consent_privacy_policy_title"));
            int titleColor = getIntent().getIntExtra("CS_ACTIONBAR_TITLE_COLOR", -1);
            if (ConsentResources.hasResourceName(this, titleColor))
                titleView.setTextColor(ContextCompat.getColor(this, titleColor));

            WebView webView = findView("consent_web_view");
            WebSettings settings = webView.getSettings();
            // The cast drops any fraction, so a scale of 112.5 becomes 112 percent.
            settings.setTextZoom((int) fontScale);
            boolean useZoom = getIntent().getBooleanExtra("CS_USE_ZOOM", false);
            settings.setSupportZoom(useZoom);
            settings.setBuiltInZoomControls(useZoom);
            // Pinch zoom follows CS_USE_ZOOM, but the on-screen zoom buttons stay hidden either
            // way.
            settings.setDisplayZoomControls(false);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(getIntent().getStringExtra("CONSENT_DOC_URL"));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
