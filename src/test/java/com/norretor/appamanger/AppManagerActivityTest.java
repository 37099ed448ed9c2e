/*
 * Tests the app manager screens end to end under Robolectric. setUp installs three packages into
 * the shadow package manager, each backed by a temp APK whose byte length is its size, and
 * openFromHome reaches AppManagerActivity through the home screen's button. The tests wait for the
 * installed, preinstalled and APK-file fragments to load their lists, then lay out the
 * RecyclerViews to read the shown names. Sorting goes through the sort popup and searching through
 * the toolbar SearchView. Uninstalling is followed through the DELETE intents the activity starts
 * and the package-removed broadcasts the test sends.
 */
package com.norretor.appamanger;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norretor.appamanger.fragment.ApkFileFragment;
import com.norretor.appamanger.fragment.InstalledAppsFragment;
import com.norretor.appamanger.fragment.PreinstalledAppsFragment;
import com.norretor.appmanager.R;

import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {
  /**
   * Holds the APK files that app writes; the rule removes them after each test.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  private Context context;
  private PackageManager pm;

  @Before
  public void setUp() throws Exception {
    context = RuntimeEnvironment.getApplication();
    pm = context.getPackageManager();
    // Sizes 300, 100 and 200 and install times 2000, 3000 and 1000 differ in each field, so each
    // sort gives its own order. The lower-case label "alpha" lets the name order show whether case
    // is ignored.
    shadowOf(pm).installPackage(app("com.example.beta", "Beta", 300, 2000L));
    shadowOf(pm).installPackage(app("com.example.alpha", "alpha", 100, 3000L));
    shadowOf(pm).installPackage(app("com.example.gamma", "Gamma", 200, 1000L,
        Manifest.permission.CAMERA, Manifest.permission.READ_SMS, Manifest.permission.INTERNET));
  }

  /**
   * Writes size zero bytes so the file length equals size, and points both source dirs at that
   * file; permissions are kept in the order given.
   */
  private PackageInfo app(String pkg, String label, int size, long time, String... permissions) throws Exception {
    File apk = tmp.newFile(pkg + ".apk");
    try (OutputStream out = new FileOutputStream(apk)) {
      out.write(new byte[size]);
    }
    ApplicationInfo ai = new ApplicationInfo();
    ai.packageName = pkg;
    ai.nonLocalizedLabel = label;
    ai.enabled = true;
    ai.sourceDir = ai.publicSourceDir = apk.getPath();
    PackageInfo pi = new PackageInfo();
    pi.packageName = pkg;
    pi.versionName = "1.0";
    pi.firstInstallTime = time;
    pi.applicationInfo = ai;
    pi.requestedPermissions = permissions;
    return pi;
  }

  /** Opens the app manager the way the user does: the home screen's app-manager button, storage allowed. */
  private AppManagerActivity openFromHome() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // Drops activities started while MainActivity set itself up, so the next one read is the one
    // the button starts.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    main.findViewById(garnorex.coolermaster.cpucooler.phonecooler.R.id.bt_home_cta_app_manager).performClick();
    shadowOf(Looper.getMainLooper()).idle(); // ButterKnife re-enables clicks in a posted runnable
    Intent opened = shadowOf(main).getNextStartedActivity();
    assertEquals(AppManagerActivity.class.getName(), opened.getComponent().getClassName());
    // The captured intent is passed on so the manager starts as it would from that click.
    return Robolectric.buildActivity(AppManagerActivity.class, opened).setup().get();
  }

  private void systemApp(String pkg, String label, int size, boolean enabled) throws Exception {
    // System apps get install time 1 and FLAG_SYSTEM; enabled decides whether they show under the
    // preinstalled tab's enabled or disabled choice.
    PackageInfo system = app(pkg, label, size, 1L);
    system.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
    system.applicationInfo.enabled = enabled;
    shadowOf(pm).installPackage(system);
  }

  @Test
  public void preinstalledTabSplitsSystemAppsByEnableState() throws Exception {
    systemApp("com.example.system", "System off", 50, false);
    AppManagerActivity activity = openFromHome();
    // Waiting on the installed tab gives the activity time to load. Its count stays 3 with the
    // system app present, so system apps are not listed there.
    installedTab(activity);
    View root = fragment(activity, PreinstalledAppsFragment.class).getView();
    RecyclerView list = root.findViewById(R.id.recyclerView);
    // The enabled choice is shown first, and no enabled system app exists in this test, so the
    // list is empty.
    assertEquals(0, list.getAdapter().getItemCount());

    ((RadioButton) root.findViewById(R.id.app_disabled)).performClick();
    assertEquals(Arrays.asList("System off"), texts(list, R.id.item_app_list_name));
    assertEquals(activity.getString(R.string.app_manager_enable_button),
        ((TextView) root.findViewById(R.id.text_action_button)).getText().toString());
  }

  @Test
  public void preinstalledSearchKeepsToTheShownTypeAndASortUnderItLosesNoApp() throws Exception {
    systemApp("com.example.on", "System on", 70, true);
    ResolveInfo launcher = new ResolveInfo();
    launcher.activityInfo = new ActivityInfo();
    launcher.activityInfo.packageName = "com.example.on";
    launcher.activityInfo.name = "com.example.on.Main";
    shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.on"), launcher);
    systemApp("com.example.off", "System off", 50, false);
    systemApp("com.example.two", "System two", 90, false);
    AppManagerActivity activity = openFromHome();
    installedTab(activity);
    View root = fragment(activity, PreinstalledAppsFragment.class).getView();
    RecyclerView list = root.findViewById(R.id.recyclerView);
    // Only com.example.on is an enabled system app, so the enabled view shows one entry.
    waitFor(() -> list.getAdapter().getItemCount() == 1);

    // After switching to the disabled apps, a search looks through them, not the enabled ones.
    ((RadioButton) root.findViewById(R.id.app_disabled)).performClick();
    SearchView search = (SearchView) ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar))
        .getMenu().findItem(R.id.action_search).getActionView();
    // Both disabled apps match "system" regardless of case, and the enabled one is left out.
    search.setQuery("system", false);
    waitFor(() -> list.getAdapter().getItemCount() == 2);
    assertEquals(Arrays.asList("System off", "System two"), texts(list, R.id.item_app_list_name));

    // Sorting by size while the search shows one app, then clearing it, brings both back.
    search.setQuery("off", false);
    waitFor(() -> list.getAdapter().getItemCount() == 1);
    root.findViewById(R.id.sort_text).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Item 2 of the sort popup is size, as the installed-tab test confirms through the Size label.
    findListView(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
        .performItemClick(null, 2, 0);
    search.setQuery("", false);
    waitFor(() -> list.getAdapter().getItemCount() == 2);
    // With the query cleared, both disabled apps return, still sorted by size with the largest
    // first: two at 90 bytes before off at 50.
    assertEquals(Arrays.asList("System two", "System off"), texts(list, R.id.item_app_list_name));
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // Polls up to 500 × 10 ms, about 5 s, idling the main looper each round. It asserts at the
    // end, so a timeout fails the test instead of passing silently.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  private static List<String> texts(RecyclerView list, int id) {
    List<String> result = new ArrayList<>();
    // A RecyclerView only creates child views when laid out, so it is measured and laid out at
    // 1080 × 1920 first. Children are read in layout order, which is list order for these short
    // lists.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    for (int i = 0; i < list.getChildCount(); i++) {
      result.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
    }
    return result;
  }

  /**
   * Returns the first attached fragment of the given type, or fails with the type as message if
   * none is attached.
   */
  private <T extends Fragment> T fragment(AppManagerActivity activity, Class<T> type) {
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) return type.cast(f);
    }
    throw new AssertionError(type);
  }

  private View installedTab(AppManagerActivity activity) throws InterruptedException {
    View root = fragment(activity, InstalledAppsFragment.class).getView();
    RecyclerView list = root.findViewById(R.id.list);
    // Three is the number of apps from setUp; reaching it means the list has loaded.
    waitFor(() -> list.getAdapter().getItemCount() == 3);
    return root;
  }

  @Test
  public void installedTabListsSortsAndSearchesTheInstalledApps() throws Exception {
    AppManagerActivity activity = openFromHome();
    View root = installedTab(activity);
    RecyclerView list = root.findViewById(R.id.list);
    // Name order puts alpha before Beta despite the lower-case a, so the comparison ignores case.
    assertEquals(Arrays.asList("alpha", "Beta", "Gamma"), texts(list, R.id.item_app_list_name));

    // Sort by size through the sort popup: largest first.
    root.findViewById(R.id.sort_text).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    findListView(popup.getContentView()).performItemClick(null, 2, 0);
    shadowOf(Looper.getMainLooper()).idle();
    // Size order, largest first: Beta 300, Gamma 200, alpha 100.
    assertEquals(Arrays.asList("Beta", "Gamma", "alpha"), texts(list, R.id.item_app_list_name));
    assertEquals("Size", ((TextView) root.findViewById(R.id.sort_text)).getText().toString());

    // Search narrows the list.
    SearchView search = (SearchView) ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar))
        .getMenu().findItem(R.id.action_search).getActionView();
    // Only Gamma contains "ga".
    search.setQuery("ga", false);
    waitFor(() -> list.getAdapter().getItemCount() == 1);
    assertEquals(Arrays.asList("Gamma"), texts(list, R.id.item_app_list_name));
  }

  private static ListView findListView(View view) {
    // Depth-first search of the popup's content for its first ListView, returning null if there is
    // none.
    if (view instanceof ListView) return (ListView) view;
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        ListView found = findListView(group.getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  @Test
  public void uninstallStartsTheDeleteIntentForEachCheckedApp() throws Exception {
    AppManagerActivity activity = openFromHome();
    View root = installedTab(activity);
    RecyclerView list = root.findViewById(R.id.list);
    // Lays out the rows so their checkboxes can be clicked; in name order, rows 0 and 2 are alpha
    // and Gamma.
    texts(list, R.id.item_app_list_name);
    list.getChildAt(0).findViewById(R.id.item_app_list_check_box).performClick();
    list.getChildAt(2).findViewById(R.id.item_app_list_check_box).performClick();
    root.findViewById(R.id.text_action_button).performClick();

    // The checked apps are uninstalled one at a time, starting with alpha.
    Intent delete = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DELETE, delete.getAction());
    assertEquals("package:com.example.alpha", delete.getDataString());

    // Beta, which is not queued, is removed some other way while Alpha's dialog is open.
    shadowOf(pm).deletePackage("com.example.beta");
    context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta")));
    shadowOf(Looper.getMainLooper()).idle();
    // Removing an unchecked package does not start the next delete.
    assertNull(shadowOf(activity).getNextStartedActivity());

    shadowOf(pm).deletePackage("com.example.alpha");
    context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
    shadowOf(Looper.getMainLooper()).idle();
    delete = shadowOf(activity).getNextStartedActivity();
    // Once alpha's removal is broadcast, the next checked app, Gamma, gets its delete intent.
    assertEquals("package:com.example.gamma", delete.getDataString());
  }

  @Test
  public void apkFileOnSharedStorageIsListedAndDeleted() throws Exception {
    Properties config = new Properties();
    // The classpath properties name the app's resource APK under android_resource_apk. A copy of
    // it in Download gives the APK tab a real package to list.
    try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
      config.load(in);
    }
    File apk = new File(Environment.getExternalStorageDirectory(), "Download/cooler.apk");
    apk.getParentFile().mkdirs();
    try (InputStream in = new FileInputStream(config.getProperty("android_resource_apk"));
         OutputStream out = new FileOutputStream(apk)) {
      byte[] buffer = new byte[8192];
      // Copies in 8 KB chunks until read returns no more bytes.
      for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }

    AppManagerActivity activity = openFromHome();
    View root = fragment(activity, ApkFileFragment.class).getView();
    RecyclerView list = root.findViewById(R.id.recyclerView);
    waitFor(() -> list.getAdapter().getItemCount() == 1);
    texts(list, R.id.item_app_list_name);
    // The app's own package is installed, so the entry comes checked for removal.
    assertEquals("Installed", ((TextView) list.getChildAt(0).findViewById(R.id.item_app_list_installed)).getText().toString());

    // Removing deletes the file from storage and empties the list, which then shows the empty
    // screen.
    root.findViewById(R.id.text_action_remove).performClick();
    assertFalse(apk.exists());
    assertEquals(0, list.getAdapter().getItemCount());
    assertEquals(View.VISIBLE, root.findViewById(R.id.no_items_found_screen).getVisibility());
  }

  @Test
  public void appInfoShowsThePermissionsWithTheirLabels() throws Exception {
    AppManagerActivity manager = openFromHome();
    RecyclerView installed = installedTab(manager).findViewById(R.id.list);
    texts(installed, R.id.item_app_list_name);
    // Row 2 is Gamma, the package with three requested permissions.
    installed.getChildAt(2).findViewById(R.id.iv_app_info).performClick();
    Intent detail = shadowOf(manager).getNextStartedActivity();

    AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class, detail).setup().get();
    assertEquals("Gamma", ((TextView) activity.findViewById(R.id.actionBarTitle)).getText().toString());
    RecyclerView list = activity.findViewById(R.id.rv_permission);
    waitFor(() -> list.getAdapter().getItemCount() == 3);
    // READ_SMS comes first although CAMERA was requested first, so the screen orders permissions
    // itself; INTERNET is shown with the detail_title_not_installed_gplay string.
    assertEquals(Arrays.asList(activity.getString(R.string.detail_read_your_sms),
        activity.getString(R.string.detail_access_camera_title),
        activity.getString(R.string.detail_title_not_installed_gplay)),
        texts(list, R.id.tv_item_detail_title));
  }
}
