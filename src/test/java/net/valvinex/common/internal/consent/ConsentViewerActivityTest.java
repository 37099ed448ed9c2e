/*
 * Builds the app's About screen on top of ConsentManager and LatestReleaseManager, configured as
 * the application configures them, and checks the pages and update link it offers. startAbout
 * resets both singletons first, so each test gets a fresh setup. open clicks a view and builds the
 * viewer from the intent that click started. The update test runs a local HTTP server on the port
 * named in ltrl_server_url, serving a release one version code above the installed one.
 */
package net.valvinex.common.internal.consent;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import garnorex.coolermaster.cpucooler.phonecooler.R;
import garnorex.coolermaster.cpucooler.phonecooler.activity.AboutActivity;

import net.valvinex.common.latestrelease.LatestReleaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import latestrelease.LatestReleaseServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's About screen on the consent base: its update check and its terms and privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class ConsentViewerActivityTest {
  private static final String TERMS = "http://127.0.0.1/terms.html";
  private static final String PRIVACY = "http://127.0.0.1/privacy.html";

  private AboutActivity startAbout() throws Exception {
    // Both managers keep their single instance in a static field named instance; nulling it lets
    // init run again with this test's config instead of keeping an earlier test's.
    for (Class<?> singleton : new Class<?>[] {ConsentManager.class, LatestReleaseManager.class}) {
      java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
      instance.setAccessible(true);
      instance.set(null, null);
    }
    // As MainApplication.initConsent and initAnalytics set them up.
    ConsentManager.init(RuntimeEnvironment.getApplication(), new ConsentConfig()
        .setStatusBarColor(R.color.consent_statusbar_color)
        .setBackIconId(R.drawable.consent_ic_back)
        .setUseZoom(true)
        .setTermsUrl(TERMS)
        .setPrivacyUrl(PRIVACY));
    LatestReleaseManager.init(RuntimeEnvironment.getApplication(), new LatestReleaseManager.Config("YOUR_APP_CODE", true));
    return Robolectric.buildActivity(AboutActivity.class).setup().get();
  }

  private static ConsentViewerActivity open(AboutActivity about, int viewId) {
    about.findViewById(viewId).performClick();
    // The click must start the viewer, and the intent it started tells the viewer which page to
    // load.
    Intent intent = shadowOf(about).getNextStartedActivity();
    assertEquals(ConsentViewerActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(ConsentViewerActivity.class, intent).setup().get();
  }

  private static String title(ConsentViewerActivity viewer) {
    return ((TextView) viewer.findViewById(R.id.consent_toolbar_title)).getText().toString();
  }

  @Test
  public void aboutShowsTheVersionAndOpensTermsAndPrivacy() throws Exception {
    AboutActivity about = startAbout();
    // The version shown is the manifest's version name.
    assertEquals("1.0", ((TextView) about.findViewById(R.id.consent_tv_version)).getText().toString());
    ConsentViewerActivity terms = open(about, R.id.consent_view_tos);
    WebView web = terms.findViewById(R.id.consent_web_view);
    assertEquals(TERMS, shadowOf(web).getLastLoadedUrl());
    // With setUseZoom(true) in the config, the viewer's WebView is expected to report a text zoom
    // of 200.
    assertEquals(200, web.getSettings().getTextZoom());
    assertEquals("Terms of Service", title(terms));
    ConsentViewerActivity privacy = open(about, R.id.consent_view_privacy);
    assertEquals(PRIVACY, shadowOf((WebView) privacy.findViewById(R.id.consent_web_view)).getLastLoadedUrl());
    assertEquals("Privacy Policy", title(privacy));
  }

  @Test
  public void aboutOffersTheUpdateWhenTheServerHasANewerRelease() throws Exception {
    File data = File.createTempFile("latest-release", ".json");
    // The served version code is one above the installed one, so the check sees a newer release.
    Files.write(data.toPath(), ("{\"appId\":\"garnorex.coolermaster.cpucooler.phonecooler\",\"version\":"
        + (LatestReleaseManager.getVersionCode(RuntimeEnvironment.getApplication()) + 1) + "}").getBytes("UTF-8"));
    LatestReleaseServer server = new LatestReleaseServer(Uri.parse(RuntimeEnvironment.getApplication()
        .getString(R.string.ltrl_server_url)).getPort(), data).start();
    try {
      AboutActivity about = startAbout();
      View update = about.findViewById(R.id.consent_tv_update_btn);
      // At most 40 rounds. Each sleeps 100 ms of real time so the server thread can answer, then
      // advances 500 ms of looper time so the reply's main-thread work runs. The loop stops early
      // once the button shows.
      for (int i = 0; i < 40 && update.getVisibility() != View.VISIBLE; i++) {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
      }
      // Starting the About screen is expected to make exactly one check.
      assertEquals(1, server.getRequestCount());
      assertEquals(View.VISIBLE, update.getVisibility());
    } finally {
      // Runs even when an assertion fails, so the port is free for the next test and the temp file
      // is removed.
      server.stop();
      data.delete();
    }
  }
}
