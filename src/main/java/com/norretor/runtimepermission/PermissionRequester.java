package com.norretor.runtimepermission;

import android.app.Activity;
import android.content.Intent;

import com.norretor.runtimepermission.landingpage.DisplayMode;
import com.norretor.runtimepermission.landingpage.LandingPageActivity;
import com.norretor.runtimepermission.landingpage.LandingPageConfig;
import com.norretor.runtimepermission.landingpage.LandingPageTrigger;
import com.norretor.runtimepermission.model.PermissionInfo;
import com.norretor.runtimepermission.model.PermissionMode;
import com.norretor.runtimepermission.prefs.PermissionPrefs;

import java.util.ArrayList;

/**
 * Starts a permission request described by a {@link PermissionOptions} instance and reports the
 * result to its {@link PermissionCallback}.
 */

public class PermissionRequester {

  private PermissionOptions options;

  public PermissionRequester(PermissionOptions options) {
    this.options = options;
  }

  /**
   * Start check permissions. If permission is already granted, this will call
   * {@link PermissionCallback#onGranted()} to notify, otherwise Landing page show if it is able to
   * show.
   *
   * @param activity Activity context
   */
  public void start(Activity activity) {

    // Prefs are initialised first because the function checks below read stored flags through
    // PermissionUtils.isConfigEnabled.
    PermissionPrefs.init(activity);

    PermissionCallback callback = options.getCallback();
    LandingPageConfig landingPageOptions = options.getLandingPageOptions();

    if (options.getType() == PermissionMode.NORMAL) {
      // Copied into an ArrayList so the list can go into the intent as a Serializable extra. In
      // NORMAL mode the permissions must be set, because a null list throws here.
      ArrayList<PermissionInfo> permissions = new ArrayList<>(options.getPermissions());

      if (PermissionUtils.isAllGranted(activity, permissions)) {
        callback.onGranted();
        return;
      }

      // Request permission
      if (landingPageOptions.getMode() == DisplayMode.ACTIVITY) {
        // The result of this activity reaches the callback only through
        // PermissionUtils.onActivityResult, which matches on the same request code 1706.
        Intent intent = new Intent(activity, LandingPageActivity.class);
        intent.putExtra("permission", permissions);
        intent.putExtra("layout", landingPageOptions.getLayout());
        intent.putExtra("cancelable", landingPageOptions.isCancelable());
        intent.putExtra("gather_permission", landingPageOptions.isGatherPermission());
        // 1706: landing page request code
        activity.startActivityForResult(intent, 1706);
      } else {
        options.setLandingPage(PermissionUtils.showLandingPage(activity, options));
      }
    } else {
      // In this mode getFunctions throws NullPointerException when no functions are set.
      if (PermissionUtils.isAllFunctionsGranted(activity, options.getFunctions())) {
        callback.onGranted();
        return;
      }

      LandingPageTrigger trigger = landingPageOptions.getTrigger();
      // Do not show the landing page when the trigger does not allow it.
      if (!trigger.shouldShowToday()) {
        // No callback method runs on this path, so the caller hears nothing when the page is
        // suppressed.
        return;
      }

      options.setLandingPage(PermissionUtils.showLandingPage(activity, options));
    }
  }

  /**
   * Requests the permissions directly, showing the rationale dialog when needed.
   *
   * @param activity Activity context
   * @param requestCode The result will come back to onRequestPermissionsResult in your activity
   */
  public void requestForResult(Activity activity, int requestCode) {
    if (options.getType() == PermissionMode.OUTAPP) {
      throw new UnsupportedOperationException(
          "You have to call method PermissionOptions.checkWithLandingPage() when using "
              + "PermissionType.OUTAPP");
    }
    // Turning the flag off lets requestWithRationale show the rationale dialog. It is not reset
    // afterwards, so later uses of these options keep the rationale enabled.
    options.setSkipRationale(false);
    PermissionUtils.requestForResult(activity, requestCode, options);
  }
}
