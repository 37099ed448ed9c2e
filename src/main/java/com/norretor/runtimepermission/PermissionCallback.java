package com.norretor.runtimepermission;

/**
 * Every method has an empty default, so subclasses override only the outcomes they care about.
 */
public abstract class PermissionCallback {

  /**
   * Called when all requested permissions are granted.
   */
  public void onGranted() {
    // implement by subclass
  }

  /**
   * Called when the user denies the request, declines the rationale dialog or closes the landing
   * page.
   */
  public void onDenied() {
    // implement by subclass
  }

  /**
   * Called when permissions are denied and no rationale can be shown any more; the settings
   * dialog is shown in this case.
   */
  public void onRequestDenied() {
    // implement by subclass
  }

  /**
   * Called when the user declines the dialog that leads to the app settings.
   */
  public void onSettingsDenied() {
    // implement by subclass
  }
}
