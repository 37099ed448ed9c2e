/*
 * Static helpers that check, request and report Android runtime and special permissions. Grant
 * checks go through isAllGranted, which reads special permissions through SpecialPermission and
 * ordinary ones through isGranted, and treats permissions newer than the running SDK as granted. A
 * request flows from requestForResult through checkAndFilter to requestWithRationale, which may
 * show a PermissionDialog before ActivityCompat.requestPermissions. onPermissionsResult and
 * onActivityResult then turn system and landing-page results into PermissionCallback calls. A
 * function entry also needs its stored boolean flag, read by isConfigEnabled, to count as granted.
 */
package com.norretor.runtimepermission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.PermissionChecker;

import com.norretor.runtimepermission.guide.SettingsGuide;
import com.norretor.runtimepermission.guide.options.GuideOptionsBuilder;
import com.norretor.runtimepermission.landingpage.LandingPageDialog;
import com.norretor.runtimepermission.landingpage.LandingPageTrigger;
import com.norretor.runtimepermission.model.PermissionEntry;
import com.norretor.runtimepermission.model.PermissionInfo;
import com.norretor.runtimepermission.model.PermissionLabel;
import com.norretor.runtimepermission.model.PermissionMode;
import com.norretor.runtimepermission.model.SpecialPermission;
import com.norretor.runtimepermission.prefs.PermissionPrefs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {

  /**
   * Maps a permission name to the lowest SDK level on which it exists; names not listed are taken
   * as supported on every level.
   */
  private static final SimpleArrayMap<String, Integer> minSdkVersions =
      new SimpleArrayMap<>(8);

  // Minimum SDK levels of permissions that do not exist on every Android version.
  static {
    minSdkVersions.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);
    minSdkVersions.put("android.permission.BODY_SENSORS", 20);
    minSdkVersions.put("android.permission.READ_CALL_LOG", 16);
    minSdkVersions.put("android.permission.READ_EXTERNAL_STORAGE", 16);
    minSdkVersions.put("android.permission.USE_SIP", 9);
    minSdkVersions.put("android.permission.WRITE_CALL_LOG", 16);
    minSdkVersions.put("android.permission.SYSTEM_ALERT_WINDOW", 23);
    minSdkVersions.put("android.permission.WRITE_SETTINGS", 23);
    minSdkVersions.put("android.permission.BIND_NOTIFICATION_LISTENER_SERVICE", 18);
    minSdkVersions.put("android.permission.PACKAGE_USAGE_STATS", 23);
  }

  /**
   * Returns true if all permissions are granted.
   */
  public static boolean allGranted(int... grantResults) {
    // An empty result array counts as not granted, the opposite of isAllGranted, where an empty
    // list counts as granted.
    if (grantResults.length == 0) {
      return false;
    }
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns false if permission is not support in the current Android OS version
   */
  private static boolean isSdkSupported(String permission) {
    Integer minSdk = minSdkVersions.get(permission);
    // Example: BODY_SENSORS maps to 20, so on SDK 19 it is unsupported and the grant checks skip
    // it; an unlisted name gives null and is always supported.
    return minSdk == null || Build.VERSION.SDK_INT >= minSdk;
  }

  /**
   * Checks whether a single permission is granted.
   */
  public static boolean isGranted(Context context, String permission) {
    // From API 23 on, devices from the manufacturer matched here use the app-op check instead of
    // the plain check below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
      return checkXiaomiPermission(context, permission);
    }

    boolean result = false;
    // Any RuntimeException from the checker is swallowed, and the permission is then reported as
    // not granted.
    try {
      result = PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    } catch (RuntimeException ignored) {
    }

    return result;
  }

  /**
   * Xiaomi has its own logic to manage permissions, so the app-op of the permission is checked
   * as well as the permission itself.
   */
  private static boolean checkXiaomiPermission(Context context, String permission) {
    String op = AppOpsManagerCompat.permissionToOp(permission);
    // A permission with no matching app-op is reported as granted without any further check.
    if (op == null) {
      return true;
    }

    // noteOp records the operation for this app's uid. Only MODE_ALLOWED goes on to the ordinary
    // permission check; any other mode counts as denied.
    int result = AppOpsManagerCompat.noteOp(
            context, op, android.os.Process.myUid(), context.getPackageName());
    if (result == AppOpsManager.MODE_ALLOWED) {
      result = PermissionChecker.checkSelfPermission(context, permission);
      return result == PermissionChecker.PERMISSION_GRANTED;
    }

    return false;
  }

  /**
   * Checks given permissions are needed to show rationale if any permission set for test is denied
   * at least one.
   *
   * @see ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)
   */
  public static boolean shouldShowRationale(Activity activity, String... permissions) {
    // Returns true as soon as one permission would show a rationale, so false means that none of
    // them would.
    for (String permission : permissions) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
        return true;
      }
    }
    return false;
  }

  public static boolean shouldShowRationale(Activity activity, List<PermissionInfo> permissions) {
    for (PermissionInfo permission : permissions) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Opens the setting page of application detail.
   */
  public static void openAppSettings(Context context) {
    // A null context does nothing instead of failing.
    if (context == null) {
      return;
    }
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setData(Uri.parse("package:" + context.getPackageName()));
    // NEW_TASK lets a non-activity context start the settings screen; NO_HISTORY and
    // EXCLUDE_FROM_RECENTS keep that screen out of the back stack and the recents list.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    context.startActivity(intent);
  }

  /**
   * Requests for result
   *
   * @param activity An activity instance.
   * @param options The PermissionOptions instance.
   */
  public static void requestForResult(
      Activity activity, int requestCode, final PermissionOptions options) {
    if (options.getCallback() == null) {
      return;
    }

    // Special permissions go through the settings guide first, and the ordinary request runs only
    // when none of them is still pending.
    if (checkOptionsAndFilter(activity, options)) {
      requestFromOptions(activity, options, requestCode);
    }
  }

  private static boolean checkOptionsAndFilter(Activity activity, final PermissionOptions options) {
    return checkAndFilter(
        activity,
        options.getPermissions(),
        new PendingCallback() {
          @Override
          public void onPendingPermissions(List<PermissionInfo> remaining) {
            // Writes the filtered list back; it is the same list object that checkAndFilter edited
            // in place.
            options.setPermissions(remaining);
          }
        });
  }

  public static boolean checkAndFilter(
      Activity activity, List<PermissionInfo> permissions, PendingCallback pending) {
    // When everything is already granted there is nothing to filter, so the list and the pending
    // callback are left untouched.
    if (isAllGranted(activity, permissions)) {
      return true;
    }

    List<PermissionInfo> remaining = new ArrayList<>();

    for (PermissionInfo permission : permissions) {
      String permissionName = permission.getName();
      // Ordinary permissions stay in the list for the system request.
      if (!permission.isSpecial()) {
        continue;
      }

      // Special permission process
      SpecialPermission specialPermission = SpecialPermission.of(permissionName);
      boolean supported = isSdkSupported(permissionName);
      boolean isGranted = specialPermission.isGranted(activity);

      // Stops at the first supported special permission that is not granted and opens its settings
      // guide. Only one guide is shown per call, and false tells the caller not to request
      // anything yet.
      if (supported && !isGranted) {
        // Launch settings page
        SettingsGuide.show(
            activity,
            new GuideOptionsBuilder().setType(specialPermission.getType()).build(),
            specialPermission.getSettingsIntent(activity));
        return false;
      } else {
        // Special permissions that are granted, or unsupported on this SDK, are collected for
        // removal.
        remaining.add(permission);
      }
    }

    // Any pending special permission has already returned, so removing the collected ones leaves
    // only ordinary permissions. Example: a list of one ordinary permission and one granted
    // special permission ends as just the ordinary one. The caller's list is changed in place.
    permissions.removeAll(remaining);
    pending.onPendingPermissions(permissions);
    return true;
  }

  /**
   * Calls {@link PermissionCallback#onGranted()} if all the permissions are granted.
   */
  public static void callbackIfAllGranted(
      Activity activity, List<PermissionInfo> permissions, PermissionCallback callback) {
    // Does nothing while any permission is still missing; no denial is reported here.
    if (isAllGranted(activity, permissions)) {
      callback.onGranted();
    }
  }

  /**
   * Requests permissions, showing the rationale modal dialog first when it is not skipped and a
   * rationale should be shown.
   */
  public static void requestWithRationale(
      Activity activity,
      List<PermissionInfo> permissions,
      boolean skipRationale,
      int requestCode,
      final PermissionCallback callback) {
    // Short-circuits with onGranted, so permissions that are already granted are not requested
    // again.
    if (isAllGranted(activity, permissions)) {
      callback.onGranted();
      return;
    }

    // When the value comes from PermissionOptions, skipRationale stays true unless
    // PermissionRequester.requestForResult set it to false.
    boolean showRationale = !skipRationale;
    boolean shouldShow = shouldShowRationale(activity, permissions);
    final String[] permissionStr = new String[permissions.size()];

    // Names are copied into an array in list order, the form ActivityCompat.requestPermissions
    // takes; the array is final so the allow listener can use it later.
    for (int index = 0; index < permissions.size(); index++) {
      permissionStr[index] = permissions.get(index).getName();
    }

    if (showRationale && shouldShow) {
      // Show modal dialog
      new PermissionDialog(activity)
          .setTitle(R.string.rtp_rationale_dialog_title)
          .setMessage(R.string.rtp_rationale_dialog_message)
          .setCancelAction(
              R.string.rtp_rationale_dialog_negative,
              new PermissionDialog.DenyListener() {
                @Override
                public void onDeny() {
                  // Declining the dialog, or cancelling it, reports onDenied and requests nothing.
                  callback.onDenied();
                }
              })
          .setAllowAction(
              R.string.rtp_rationale_dialog_positive,
              new PermissionDialog.AllowListener() {
                @Override
                public void onAllow() {
                  // The request runs only after the user agrees, and its result arrives in the
                  // activity's onRequestPermissionsResult with this requestCode.
                  ActivityCompat.requestPermissions(activity, permissionStr, requestCode);
                }
              })
          .show();
    } else {
      ActivityCompat.requestPermissions(activity, permissionStr, requestCode);
    }
  }

  /**
   * Dispatches the result of a permission request to the callback according to the specified
   * grantFlags.
   */
  public static void onPermissionsResult(
    final Activity activity,
    final String[] permissions,
    final int[] grantFlags,
    final PermissionCallback callback) {

    // Success needs every flag granted and at least one flag present.
    if (allGranted(grantFlags)) {
      callback.onGranted();
      return;
    }

    // When no permission can show a rationale any more, the settings dialog is offered.
    // onRequestDenied fires at once, without waiting for the user's choice in that dialog.
    if (!shouldShowRationale(activity, permissions)) {
      showSettingsDialog(activity, permissions, callback);
      callback.onRequestDenied();
      return;
    }

    // Otherwise the user can still be asked again, and this is reported as a plain denial.
    callback.onDenied();
  }

  /**
   * Dispatches the result of the landing page activity to the callback and the trigger.
   */
  public static void onActivityResult(
      int requestCode, int resultCode, Intent data, PermissionOptions options) {
    // 1706: landing page request code
    if (requestCode == 1706 && options != null && data != null) {
      // Reaching this line needs request code 1706, which PermissionRequester.start uses for
      // LandingPageActivity, and a non-null data intent; otherwise neither the callback nor the
      // trigger is told.
      PermissionCallback callback = options.getCallback();
      LandingPageTrigger trigger = options.getLandingPageOptions().getTrigger();
      if (resultCode == Activity.RESULT_OK) {
        callback.onGranted();
        // The trigger is told only when the result carries click_enable set to true; a missing
        // extra reads as false.
        if (!data.getBooleanExtra("click_enable", false)) {
          return;
        }
        trigger.onDismissed();
        return;
      }
      if (resultCode == Activity.RESULT_CANCELED) {
        callback.onDenied();
        // In the same way, onShown reaches the trigger only when click_close is true. Other result
        // codes report nothing.
        if (!data.getBooleanExtra("click_close", false)) {
          return;
        }
        trigger.onShown();
      }
    }
  }

  /**
   * Shows a {@link LandingPageDialog} with {@link PermissionOptions}
   * on the specified activity.
   *
   * @param activity An instance of an activity.
   * @param options the PermissionOptions object.
   */
  public static LandingPageDialog showLandingPage(
      Activity activity, PermissionOptions options) {
    // Returns null when no dialog was shown: either the options are null, or everything is already
    // granted and onGranted is called instead.
    if (options == null) {
      return null;
    }

    PermissionCallback callback = options.getCallback();

    if (options.getType() == PermissionMode.NORMAL) {
      if (isAllGranted(activity, options.getPermissions())) {
        callback.onGranted();
        return null;
      }
    } else {
      // In function mode, a function counts as pending when any of its permissions is missing or
      // its stored flag is off.
      List<PermissionEntry> pendings = getPendingFunctions(activity, options.getFunctions());
      if (pendings.isEmpty()) {
        callback.onGranted();
        return null;
      }
    }

    LandingPageDialog landingPage = new LandingPageDialog(activity, options);
    landingPage.show();
    return landingPage;
  }

  /**
   * Requests permissions from the specified {@link PermissionOptions}.
   *
   * @param activity An instance of activity.
   * @param options The {@link PermissionOptions} is used to specified the permissions that would
   * be requested.
   */
  private static void requestFromOptions(
    Activity activity, PermissionOptions options, int requestCode) {
    requestWithRationale(
        activity, options.getPermissions(), options.isSkipRationale(), requestCode,
        options.getCallback());
  }

  /**
   * Returns a list of functions that are not fully granted.
   */
  public static List<PermissionEntry> getPendingFunctions(
    Activity activity, List<PermissionEntry> functions) {
    List<PermissionEntry> pendingFunctions = new ArrayList<>();

    for (PermissionEntry function : functions) {
      // Example: an entry whose permissions are all granted, but whose flag is false or unset, is
      // still pending.
      boolean allGranted = isAllGranted(activity, function.getPermissions());
      boolean configEnabled = isConfigEnabled(function.getStatusKey());

      if (!allGranted || !configEnabled) {
        pendingFunctions.add(function);
      }
    }

    return pendingFunctions;
  }

  /**
   * Returns a list of permissions which are failed.
   */
  public static List<PermissionInfo> getPendingPermissions(
    Activity activity, List<PermissionInfo> permissions) {
    List<PermissionInfo> pendingPermission = new ArrayList<>();

    // Null or empty input yields an empty, modifiable list instead of null.
    if (permissions == null || permissions.isEmpty()) {
      return pendingPermission;
    }

    for (PermissionInfo permission : permissions) {
      boolean granted;
      String permissionStr = permission.getName();
      boolean isSupported = isSdkSupported(permissionStr);

      if (permission.isSpecial()) {
        // Process handling for the special permissions
        SpecialPermission specialPermission = SpecialPermission.of(permissionStr);
        granted = specialPermission.isGranted(activity);

        // As in isAllGranted, a permission counts as pending only if it exists on this SDK and is
        // not granted, so unsupported ones never appear.
        if (isSupported && !granted) {
          pendingPermission.add(permission);
        }
      } else {
        granted = isGranted(activity, permissionStr);
        if (isSupported && !granted) {
          pendingPermission.add(permission);
        }
      }
    }

    return pendingPermission;
  }

  /**
   * Returns true if all the permissions are granted.
   */
  public static boolean isAllGranted(Activity activity, List<PermissionInfo> permissions) {
    // Null or empty counts as all granted, so an empty request goes straight to onGranted.
    if (permissions == null || permissions.isEmpty()) {
      return true;
    }

    for (PermissionInfo permission : permissions) {
      boolean granted;
      String permissionStr = permission.getName();
      boolean isSupported = isSdkSupported(permissionStr);

      // Special and ordinary permissions differ only in how their grant state is read; both kinds
      // skip permissions unsupported on this SDK.
      if (permission.isSpecial()) {
        // Process handling for special permissions.
        SpecialPermission specialPermission = SpecialPermission.of(permissionStr);
        granted = specialPermission.isGranted(activity);

        if (isSupported && !granted) {
          return false;
        }

      } else {
        granted = isGranted(activity, permissionStr);

        if (isSupported && !granted) {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Returns true if all functions are granted.
   */
  public static boolean isAllFunctionsGranted(Activity activity, List<PermissionEntry> functions) {
    // An empty list returns true. Callers that pass getFunctions() never reach that case, because
    // it throws on an empty list.
    for (PermissionEntry function : functions) {
      boolean allGranted = isAllGranted(activity, function.getPermissions());
      boolean configEnabled = isConfigEnabled(function.getStatusKey());

      if (!allGranted || !configEnabled) {
        return false;
      }
    }

    return true;
  }

  /**
   * Shows a dialog that leads to the app settings for the permissions that are not granted,
   * listing their labels.
   *
   * @param activity the Activity instance
   * @param permissions the requested permissions
   * @param callback the callback notified when the dialog is declined
   */
  private static void showSettingsDialog(
    final Activity activity, final String[] permissions, final PermissionCallback callback) {
    // The set keeps a single copy of a label shared by several denied permissions; its iteration
    // order, and so the order of the labels, is not fixed.
    Set<String> labels = new HashSet<>();

    for (String permission : permissions) {
      if (!isGranted(activity, permission)) {
        PermissionLabel label = PermissionLabel.of(permission);
        labels.add(label.getLabel(activity));
      }
    }

    String labelText = "";

    for (String label : labels) {
      String permissionStr = " " + label + ",";
      labelText = labelText.concat(permissionStr);
    }

    // Example: the labels Camera and Location build " Camera, Location," (18 chars). Trimming
    // gives 17 chars, and cutting at 18 - 2 = 16 drops the trailing comma, giving "Camera,
    // Location". The length check leaves an empty text as it is.
    if (labelText.length() > 2) {
      labelText = TextUtils.substring(labelText.trim(), 0, labelText.length() - 2);
    }

    // Display permission and title
    final PermissionDialog dialog =
        new PermissionDialog(activity)
            .setTitle(R.string.rtp_setting_dialog_title)
            .setMessage(activity.getString(R.string.rtp_setting_dialog_body, labelText))
            .setCancelAction(
                R.string.rtp_setting_dialog_negative,
                new PermissionDialog.DenyListener() {
                  @Override
                  public void onDeny() {
                    // Declining the settings dialog, by the button or by cancelling, reports
                    // onSettingsDenied.
                    callback.onSettingsDenied();
                  }
                });

    // The allow action is set after construction because its listener refers to the dialog
    // variable, which must already be assigned.
    dialog.setAllowAction(
        R.string.rtp_setting_dialog_positive,
        new PermissionDialog.AllowListener() {
          @Override
          public void onAllow() {
            openAppSettings(activity);
            dialog.dismiss();
          }
        });

    dialog.show();
  }

  public interface PendingCallback {
    void onPendingPermissions(List<PermissionInfo> permissions);
  }

  /**
   * A missing key, or any exception from PermissionPrefs, yields false, and that marks the
   * function as pending.
   */
  public static boolean isConfigEnabled(String keyToStatus) {
    try {
      return PermissionPrefs.getBoolean(keyToStatus, false);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return false;
  }

}
