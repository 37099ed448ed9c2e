/*
 * Checks two permission gates MainActivity runs, with permission state set through Robolectric
 * shadows: usage-stats access via a landing page and system settings, and the storage permission
 * the app-manager button asks for via a landing dialog, the runtime request and a settings dialog.
 * Results are handed back by hand with receiveResult and onRequestPermissionsResult, so each
 * step's outcome is chosen by the test.
 */
package com.norretor.runtimepermission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.norretor.appamanger.AppManagerActivity;
import com.norretor.runtimepermission.landingpage.LandingPageActivity;

import garnorex.coolermaster.cpucooler.phonecooler.activity.MainActivity;
import garnorex.coolermaster.cpucooler.phonecooler.feature.notification.widget.StatusNotificationWidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
  /**
   * The rationale flag is set for this permission only, though the request carries two
   * permissions.
   */
  private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * One idle runs the work MainActivity posts at start, which is where the landing page is started
   * for a result.
   */
  private MainActivity startMain() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return main;
  }

  @Test
  public void mainActivityUsageStatsGateOpensLandingPageAndSettingsThenGrantsOnceAppOpsAllows() {
    AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
    // MODE_IGNORED for this uid and package makes usage access look not granted at start.
    shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
        AppOpsManager.MODE_IGNORED);
    MainActivity main = startMain();
    ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(LandingPageActivity.class.getName(), forResult.intent.getComponent().getClassName());
    // The request code is pinned; the result is later matched to this start by its intent.
    assertEquals(1706, forResult.requestCode);

    ActivityController<LandingPageActivity> controller =
        Robolectric.buildActivity(LandingPageActivity.class, forResult.intent).setup();
    LandingPageActivity landing = controller.get();
    landing.findViewById(R.id.ldp_view_enable).performClick();
    // Enabling only opens usage-access settings; the landing page waits until access appears.
    assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(landing).getNextStartedActivity().getAction());
    assertFalse(landing.isFinishing());

    shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
        AppOpsManager.MODE_ALLOWED);
    // Pause and resume stand for returning from settings; on resume the page sees access allowed,
    // sets RESULT_OK and finishes.
    controller.pause().resume();
    assertTrue(landing.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(landing).getResultCode());
    // Granted: MainActivity's callback starts the status notification widget when it is switched on.
    garnorex.coolermaster.cpucooler.phonecooler.activity.AppPreferences.getInstance().setNotificationWidgetEnabled(true);
    // Cleared so the next started service can only come from the result callback.
    shadowOf(app).clearStartedServices();
    // receiveResult finds the earlier start by its intent and calls onActivityResult with the
    // landing page's result code and data.
    shadowOf(main).receiveResult(forResult.intent, shadowOf(landing).getResultCode(), shadowOf(landing).getResultIntent());
    assertEquals(StatusNotificationWidgetService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
  }

  @Test
  public void appManagerButtonAsksForStorageThroughLandingDialogThenSettingsDialogThenOpens() {
    MainActivity main = startMain();
    shadowOf(app).clearNextStartedActivities();
    main.findViewById(garnorex.coolermaster.cpucooler.phonecooler.R.id.bt_home_cta_app_manager).performClick();
    shadowOf(Looper.getMainLooper()).idle(); // ButterKnife re-enables clicks in a posted runnable
    Dialog landing = ShadowDialog.getLatestDialog();
    assertTrue(landing.isShowing());
    landing.findViewById(R.id.ldp_view_enable).performClick();
    // The dialog's enable button makes a runtime request with code 1000; its permission list is
    // reused in each reply below.
    ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
    assertEquals(1000, request.requestCode);
    shadowOf(app).clearNextStartedActivities();
    // One entry per requested permission.
    int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    // An ordinary denial (a rationale can still be shown): no settings dialog, nothing opened.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
    main.onRequestPermissionsResult(1000, request.requestedPermissions, denied);
    // The same dialog is still the latest, so no settings dialog appeared.
    assertSame(landing, ShadowDialog.getLatestDialog());
    assertNull(shadowOf(app).getNextStartedActivity());

    // A final denial opens the settings dialog naming the permission group once.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
    main.onRequestPermissionsResult(1000, request.requestedPermissions, denied);
    TextView body = ShadowDialog.getLatestDialog().findViewById(R.id.tv_body);
    assertEquals(main.getString(R.string.rtp_setting_dialog_body, "Storage"), body.getText().toString());

    // Granted: the app manager opens.
    int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    // A grant on the same request code opens the app manager, read as the next start since the
    // list was cleared.
    main.onRequestPermissionsResult(1000, request.requestedPermissions, granted);
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals(AppManagerActivity.class.getName(), opened.getComponent().getClassName());
  }
}
