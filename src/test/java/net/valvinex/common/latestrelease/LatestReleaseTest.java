/*
 * Exercises LatestReleaseManager against a local HTTP server started on the port in
 * ltrl_server_url, serving whatever JSON release writes into a temp file. setUp clears the
 * manager's static instance and initialises it again on a bare AppCompatActivity. Checks run off
 * the main thread, so await first waits for the server to count the expected requests, then pumps
 * the main looper for the callbacks. A newer version shows the update dialog and an equal one
 * shows nothing. A cached answer serves repeat checks until its stored validity lapses.
 */
package net.valvinex.common.latestrelease;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.valvinex.common.latestrelease.simpledialog.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import latestrelease.LatestReleaseServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check against the local stand-in server that the ltrl_server_url setting names. */
@RunWith(RobolectricTestRunner.class)
public class LatestReleaseTest {
  private AppCompatActivity activity;
  private LatestReleaseServer server;
  private File data;

  @Before
  public void setUp() throws Exception {
    Field instance = LatestReleaseManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    // Without this reset the singleton would keep the instance from the previous test, built on
    // that test's activity.
    instance.set(null, null);
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    // As MainApplication.initAnalytics sets it up.
    LatestReleaseManager.init(activity.getApplication(), new LatestReleaseManager.Config("YOUR_APP_CODE", true));
    data = File.createTempFile("latest-release", ".json");
    server = new LatestReleaseServer(Uri.parse(activity.getString(
        net.valvinex.common.latestrelease.R.string.ltrl_server_url)).getPort(), data).start();
  }

  @After
  public void tearDown() {
    server.stop();
    data.delete();
  }

  private void release(int version) throws Exception {
    // The release carries a version name, HTML change notes, the URL the update button opens, and
    // the version code the check compares with the installed one.
    Files.write(data.toPath(), ("{\"appId\":\"" + activity.getPackageName() + "\",\"versionName\":\"9.9\","
        + "\"recentChangesHtml\":\"<b>Faster scans</b>\",\"updateUrl\":\"market://details?id=new.build\","
        + "\"version\":" + version + "}").getBytes("UTF-8"));
  }

  private void await(int requests) throws Exception {
    // Waits up to 100 × 50 ms, five seconds in all, for the server's request count. It gives up
    // silently, so the assertions report any miss.
    for (int i = 0; i < 100 && server.getRequestCount() < requests; i++) Thread.sleep(50);
    // Six rounds of a 100 ms sleep and an idle, so results posted from the worker thread reach the
    // main looper and run.
    for (int i = 0; i < 6; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** As MainActivity and AppHelper.startUpdateCheck show it. */
  private void checkWithDialog() {
    LatestReleaseManager.getInstance().runViewAction(new SimpleUpdateDialog(activity, new SimpleUpdateDialog.Options()));
  }

  @Test
  public void newerReleaseShowsTheUpdateDialogThatOpensTheStore() throws Exception {
    // The manifest's version is code 1, name "1.0".
    release(2);
    checkWithDialog();
    await(1);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // The subtitle shows the installed version name, not the release's 9.9.
    assertEquals("V 1.0", ((TextView) dialog.findViewById(R.id.tvHeaderSubtitle)).getText().toString());
    // The HTML change notes are shown as styled text, so the tags are gone from the string.
    assertEquals("Faster scans", ((TextView) dialog.findViewById(R.id.tvUpdateContent)).getText().toString());
    dialog.findViewById(R.id.btnUpdate).performClick();
    Intent store = shadowOf(activity).getNextStartedActivity();
    // The update button starts a view of the release's updateUrl.
    assertEquals("market://details?id=new.build", store.getDataString());
  }

  @Test
  public void sameVersionShowsNothing() throws Exception {
    release(1);
    checkWithDialog();
    await(1);
    // An equal version still costs one request; only the dialog is withheld.
    assertEquals(1, server.getRequestCount());
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void cacheAnswersTheSecondCheckUntilItExpires() throws Exception {
    release(LatestReleaseManager.getVersionCode(activity) + 1);
    final List<Integer> versions = new ArrayList<>();
    UpdateCallback callback = new UpdateCallback() {
      @Override public void onSuccess(UpdateInfo info) { versions.add(info.getVersion()); }
      // Any error fails the test from inside the callback.
      @Override public void onError(Throwable t) { throw new AssertionError(t); }
      @Override public void onCompleted() { }
    };
    // As MeActivity checks.
    LatestReleaseManager.getInstance().checkForUpdate(activity, callback);
    await(1);
    LatestReleaseManager.getInstance().checkForUpdate(activity, callback);
    // The cached answer sends no request, so this wait runs out its five seconds before pumping
    // the looper.
    await(2);
    assertEquals(1, server.getRequestCount());
    assertEquals(2, versions.size());
    // Both answers came from the single response, so the versions agree.
    assertEquals(versions.get(0), versions.get(1));
    // Expired: the stored validity lies in the past.
    activity.getSharedPreferences("latest_release_pref", Context.MODE_PRIVATE).edit()
        .putLong("hit_valid_time", System.currentTimeMillis() - 1).commit();
    LatestReleaseManager.getInstance().checkForUpdate(activity, callback);
    await(2);
    assertEquals(2, server.getRequestCount());
    assertEquals(3, versions.size());
  }
}
