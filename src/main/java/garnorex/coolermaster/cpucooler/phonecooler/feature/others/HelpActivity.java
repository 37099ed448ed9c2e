/*
 * Shows the in-app help as a local HTML page in a WebView and picks the asset that matches the
 * device language. onCreate calls the loader after super.onCreate, which must already have filled
 * the bound fields, and the toolbar back button finishes the activity.
 */
package garnorex.coolermaster.cpucooler.phonecooler.feature.others;

import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.base.BaseActivity;

import java.io.InputStream;
import java.util.Locale;

public class HelpActivity extends BaseActivity {

    /**
     * Both fields are filled by HelpActivity_ViewBinding and stay null until then.
     */
    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitleHelp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadHelpPage();
    }

    @OnClick(R.id.view_toolbar_back)
    void closeHelp() {
        this.finish();
    }

    private void loadHelpPage() {
        try {
            tvTitleHelp.setText(R.string.main_menu_help);
            // Falls back to the English page when no page exists for the device language
            String defaultLanguage = "file:///android_asset/web_en.html";
            try {
                // Probes for a page named after the language code, for example web_fr.html when
                // the device language is French.
                String asset = "web_" + Locale.getDefault().getLanguage() + ".html";
                // open throws if the asset is missing, which lands in the catch and keeps the
                // English URL; the stream only checks that the file exists and is closed at once.
                InputStream in = getAssets().open(asset);
                if (in != null) {
                    in.close();
                    defaultLanguage = "file:///android_asset/" + asset;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mWebview.loadUrl(defaultLanguage);
            // The client overrides only SSL error handling and asks the user whether to proceed
            // with the load or cancel it.
            mWebview.setWebViewClient(new WebViewClient(){
                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(HelpActivity.this);
                    builder.setTitle("SSL Certificate Error");
                    builder.setMessage("SSL Certificate error. Do you want to continue anyway?");
                    builder.setPositiveButton("Continue",(dialog, which) -> handler.proceed());
                    builder.setNegativeButton("Cancel", (dialog, which) -> handler.cancel());
                    AlertDialog dialog = builder.create();
                    // Showing a dialog on a finishing activity can fail with a window error, so
                    // the dialog is skipped in that case.
                    if(!isFinishing()) {
                        dialog.show();
                    }
                }
            });
        } catch (Exception e) {
            // Any failure here, such as a null bound view at the title line, is printed and leaves
            // the page unloaded.
            e.printStackTrace();
        }
    }
}
