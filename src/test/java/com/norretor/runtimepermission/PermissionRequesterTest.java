package com.norretor.runtimepermission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norretor.runtimepermission.landingpage.DisplayMode;
import com.norretor.runtimepermission.landingpage.LandingPageActivity;
import com.norretor.runtimepermission.landingpage.LandingPageConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
  private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  private AppCompatActivity activity;
  private final StringBuilder outcome = new StringBuilder();

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
  }

  private PermissionOptions storageOptions() {
    return new PermissionOptions().setPermissions(activity, STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        .setCallback(new PermissionCallback() {
          @Override public void onGranted() { outcome.append("granted;"); }
          @Override public void onDenied() { outcome.append("denied;"); }
          @Override public void onRequestDenied() { outcome.append("requestDenied;"); }
        });
  }

  @Test
  public void grantedPermissionCallsOnGrantedAtOnce() {
    shadowOf(activity.getApplication()).grantPermissions(STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    new PermissionRequester(storageOptions()).start(activity);
    assertEquals("granted;", outcome.toString());
    assertEquals(null, ShadowDialog.getLatestDialog());
  }

  @Test
  public void deniedPermissionGoesThroughLandingDialogToOnDeniedOrSettingsDialog() {
    PermissionOptions options = storageOptions();
    new PermissionRequester(options).start(activity);
    Dialog landing = ShadowDialog.getLatestDialog();
    assertTrue(landing.isShowing());
    landing.findViewById(R.id.ldp_view_enable).performClick();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(1000, request.requestCode);
    int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    // An ordinary denial (a rationale can still be shown).
    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
    PermissionUtils.onPermissionsResult(activity, request.requestedPermissions, denied, options.getCallback());
    assertEquals("denied;", outcome.toString());

    // A final denial opens the settings dialog naming the permission group once.
    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
    PermissionUtils.onPermissionsResult(activity, request.requestedPermissions, denied, options.getCallback());
    assertEquals("denied;requestDenied;", outcome.toString());
    TextView body = ShadowDialog.getLatestDialog().findViewById(R.id.tv_body);
    assertEquals(activity.getString(R.string.rtp_setting_dialog_body, "Storage"), body.getText().toString());
  }

  @Test
  public void usageStatsOpensLandingPageAndSettingsThenGrantsOnceAppOpsAllows() {
    AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
    shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName(),
        AppOpsManager.MODE_IGNORED);
    // The usage-stats gate as MainActivity sets it up.
    PermissionOptions options = new PermissionOptions()
        .setPermissions(activity, Manifest.permission.PACKAGE_USAGE_STATS)
        .setLandingPageOptions(new LandingPageConfig().setMode(DisplayMode.ACTIVITY))
        .setCallback(new PermissionCallback() {
          @Override public void onGranted() { outcome.append("granted;"); }
          @Override public void onDenied() { outcome.append("denied;"); }
        });
    new PermissionRequester(options).start(activity);
    ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(LandingPageActivity.class.getName(), forResult.intent.getComponent().getClassName());
    assertEquals(1706, forResult.requestCode);

    ActivityController<LandingPageActivity> controller =
        Robolectric.buildActivity(LandingPageActivity.class, forResult.intent).setup();
    LandingPageActivity landing = controller.get();
    landing.findViewById(R.id.ldp_view_enable).performClick();
    assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(landing).getNextStartedActivity().getAction());
    assertTrue(!landing.isFinishing());

    shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName(),
        AppOpsManager.MODE_ALLOWED);
    controller.pause().resume();
    assertTrue(landing.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(landing).getResultCode());
    PermissionUtils.onActivityResult(1706, shadowOf(landing).getResultCode(), shadowOf(landing).getResultIntent(), options);
    assertEquals("granted;", outcome.toString());
  }
}
