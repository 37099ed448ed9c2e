/*
 * Shows one stored message by marking it read and then loading its body as a URL in a WebView.
 * onCreate reads the intent extras, logging notification opens, then binds the views and loads the
 * message by msc_id. An empty body only shows the error view and skips WebView setup and the
 * network receiver. The WebView client hands http and https links to other apps, hides the header
 * and footer elements when a page finishes, and swaps the page for the empty view on load errors.
 * A connectivity receiver reloads when the network comes back. onResume reloads the page each
 * time, and back from a notification goes to the message list.
 */
package valvinex.message;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class MessageDetailActivity extends BaseActivity {

  private final String tag = "MessageDetailActivity";

  private Message2 message;
  /**
   * Set from the from_noti extra; decides which route the back button takes.
   */
  private boolean fromNotification = false;
  /**
   * Only created when the body is non-empty, which is why unregistering checks for null.
   */
  private NetworkReceiver networkReceiver;
  private WebView webView;
  private View emptyView;
  private ProgressBar loadingBar;

  private void bindViews() {
    webView = findViewById(R.id.msc_detail_wv_content);
    loadingBar = findViewById(R.id.msc_detail_pb_loading);
    emptyView = findViewById(R.id.msc_detail_layout_empty);
  }

  /**
   * The two events are logged only when from_noti is true and a tracker is registered.
   */
  private void readIntentExtras() {
    Intent intent = getIntent();
    if (intent == null) return;

    fromNotification = intent.getBooleanExtra("from_noti", false);

    EventTracker tracker = MessageCenter.getInstance(this).getTracker();
    if (fromNotification && tracker != null) {
      tracker.logNotification("MSC_NOTI_OPENED");
      tracker.logOnce("MSC_FIRST_OPENED");
    }
  }

  private void loadMessage() {
    // Uses id 0 when the msc_id extra is missing.
    int displayId = getIntent().getIntExtra("msc_id", 0);
    MessageRepository repo = MessageRepository.getInstance();
    message = repo.getMessage(displayId);

    if (TextUtils.isEmpty(message.getBody())) {
      showError();
    } else {
      // Marked read and saved before loading, so the stored state changes even if the page fails.
      message.setRead(true);
      repo.updateMessage(message);
      setupWebView();
      loadPage();
      registerNetworkReceiver();
    }
  }

  private void showError() {
    emptyView.setVisibility(View.VISIBLE);
    ((TextView) findViewById(R.id.msc_detail_tv_error)).setText(getString(R.string.msc_detail_error_message));
  }

  /**
   * Reloads only when a connection is available, so disconnect broadcasts have no effect.
   */
  private final class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (isNetworkAvailable()) {
        refreshContent();
      }
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void setupWebView() {

    webView.setInitialScale(63);
    WebSettings webSettings = webView.getSettings();

    // 缓存模式
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

    webSettings.setAppCacheEnabled(false);
    webSettings.setNeedInitialFocus(false);
    // Text zoom is twice the font scale in percent: fontScale 1.0 gives 200, and 1.3 gives 260.
    webSettings.setTextZoom((int) (getResources().getConfiguration().fontScale * 200));
    webSettings.setBuiltInZoomControls(true);
    webSettings.setDisplayZoomControls(false);
    webSettings.setDefaultTextEncodingName("UTF-8");

    webSettings.setUseWideViewPort(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);    // 开启DOM storage API功能
    // Overrides the earlier false, so the app cache ends up enabled.
    webSettings.setAppCacheEnabled(true);      //开启application Cache功能
    webSettings.setLoadsImagesAutomatically(true);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Compatibility mode lets a secure page load some insecure resources; the setting exists
      // only from Lollipop on.
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Forwards to the string form, so both callback versions follow one rule.
        return shouldOverrideUrlLoading(webView, request.getUrl().toString());
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // http and https links open in another app through ACTION_VIEW and are not loaded here;
        // other schemes get the default handling.
        if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
          Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
          return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadingBar.setVisibility(View.VISIBLE);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadingBar.setVisibility(View.GONE);
        // Hides the elements with ids footer and header; the same script runs again after the
        // visibility check.
        view.loadUrl("javascript:(function() { " +
                "document.getElementById('footer').style.display='none'; " +
                "document.getElementById('header').style.display='none';})()");
        // The WebView becomes visible only when the error view is not up, so a failed load stays
        // hidden.
        if (emptyView.getVisibility() != View.VISIBLE) {
          view.setVisibility(View.VISIBLE);
        }
        view.loadUrl("javascript:(function() { " +
                "document.getElementById('footer').style.display='none'; " +
                "document.getElementById('header').style.display='none';})()");

      }

      @Override
      public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        Log.i(tag, "onReceivedSslError: " + error.getPrimaryError());
        // Keeps the superclass handling, which cancels the load by default.
        super.onReceivedSslError(view, handler, error);
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        Log.i(tag, "onReceivedError: [1] " + error.getErrorCode() + ", " + error.getDescription());
        // Only a main-frame error blanks the page and shows the empty view.
        if (!request.isForMainFrame()) return;
        handleLoadFailure(view);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.i(tag, "onReceivedError: [2]");
        handleLoadFailure(view);
      }

      // Loads about:blank so the failed page is not left on screen, then shows the empty view; if
      // any step throws, the activity closes.
      private void handleLoadFailure(WebView view) {
        try {
          view.loadUrl("about:blank");
          view.setVisibility(View.GONE);
          loadingBar.setVisibility(View.GONE);
          emptyView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
          e.printStackTrace();
          finish();
        }
      }
    });
  }

  private boolean isNetworkAvailable() {
    try {
      ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
      // A connection that is still connecting counts as available.
      return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  private void loadPage() {
    try {
      // If loading cannot even start, the screen closes.
      webView.loadUrl(message.getBody());
    } catch (Exception e) {
      e.printStackTrace();
      finish();
    }
  }

  private void registerNetworkReceiver() {
    try {
      networkReceiver = new NetworkReceiver();
      registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void unregisterNetworkReceiver() {
    try {
      if (networkReceiver != null) {
        unregisterReceiver(networkReceiver);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Detaches the WebView from its parent before destroying it; any exception is only printed.
   */
  private void destroyWebView() {
    try {
      if (webView == null) return;

      webView.removeAllViews();
      ((ViewManager) webView.getParent()).removeView(webView);
      webView.destroy();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected String getToolbarTitle() {
    // The title comes from the msc_title extra and is null when that extra is missing.
    return getIntent().getStringExtra("msc_title");
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.msc_activity_message_detail;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    readIntentExtras();
    bindViews();
    loadMessage();
  }

  @Override
  protected void onDestroy() {
    // The receiver and WebView are released after the superclass teardown.
    super.onDestroy();
    unregisterNetworkReceiver();
    destroyWebView();
  }

  /**
   * Called from NetworkReceiver; without a connection it shows the empty view instead of loading.
   */
  public void refreshContent() {
    if (isNetworkAvailable()) {
      emptyView.setVisibility(View.GONE);
      loadPage();
    } else {
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onBackPressed() {
    // 如果是从通知栏打开的，点返回时跳转到列表界面
    // 如果非通知栏打开，那么直接关闭当前界面，回到上一层界面即可。
    EventTracker tracker = MessageCenter.getInstance(this).getTracker();

    // The tracker is told which route was taken before the screen is left.
    if (fromNotification) {
      if (tracker != null) {
        tracker.setFromNoti(true);
      }

      Intent intent = new Intent(this, MessageCenterActivity.class);
      intent.putExtra("from_noti", true);
      // CLEAR_TOP brings back a list activity already in the task by removing the activities above
      // it.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      finish();
    } else {
      if (tracker != null) {
        tracker.setFromNoti(false);
      }

      super.onBackPressed();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Reloads on every resume, including the first one right after onCreate.
    if (webView != null) {
      webView.reload();
    } else {
      super.finish();
    }
  }
}
