/*
 * Holds the settings for one permission request: the permissions or function entries to check, the
 * callback, the rationale flag and the landing page setup. PermissionRequester and PermissionUtils
 * read it, and they may write back the still-pending permission list and the landing page that was
 * shown.
 */
package com.norretor.runtimepermission;

import android.content.Context;

import com.norretor.runtimepermission.landingpage.LandingPageConfig;
import com.norretor.runtimepermission.landingpage.LandingPageDialog;
import com.norretor.runtimepermission.model.PermissionEntry;
import com.norretor.runtimepermission.model.PermissionInfo;
import com.norretor.runtimepermission.model.PermissionMode;

import java.util.ArrayList;
import java.util.List;

public class PermissionOptions {
  private List<PermissionInfo> permissions;
  private List<PermissionEntry> functions;
  private boolean skipRationale;
  private LandingPageConfig landingPageOptions;
  private PermissionCallback callback;
  /**
   * Defaults to NORMAL; no method of this class changes it.
   */
  private PermissionMode type = PermissionMode.NORMAL;
  private LandingPageDialog landingPage;

  public PermissionOptions() {
    // Rationale is skipped by default; PermissionRequester.requestForResult sets this to false
    // before requesting, so the rationale dialog can appear.
    skipRationale = true;
  }

  public PermissionOptions setPermissions(Context context, String... permissions) {
    if (this.permissions == null) {
      this.permissions = new ArrayList<>();
    }

    // The existing list is reused and cleared, so each call replaces the set instead of adding to
    // it.
    this.permissions.clear();

    for (String permission : permissions) {
      this.permissions.add(new PermissionInfo(context, permission));
    }
    return this;
  }

  public PermissionOptions setPermissions(List<PermissionInfo> permissions) {
    // The list is stored by reference, and PermissionUtils.checkAndFilter removes entries from it
    // in place.
    this.permissions = permissions;
    return this;
  }

  public List<PermissionInfo> getPermissions() {
    return permissions;
  }


  public List<PermissionEntry> getFunctions() {
    if (functions == null || functions.isEmpty()) {
      // An empty list is treated like a missing one and fails at once.
      throw new NullPointerException("You haven't call method PermissionOptions.setFunctions");
    }
    return functions;
  }

  /**
   * Returns the callback; an empty one is created if none is set.
   */
  public PermissionCallback getCallback() {
    // A no-op callback is created lazily and then kept, so later calls return the same instance.
    if (callback == null) {
      callback = new PermissionCallback() {
      };
    }

    return callback;
  }

  public PermissionOptions setCallback(PermissionCallback callback) {
    this.callback = callback;
    return this;
  }

  /**
   * Whether to skip displaying the rationale modal dialog
   *
   * @see PermissionUtils#requestWithRationale
   */
  public boolean isSkipRationale() {
    return skipRationale;
  }

  /**
   * Get {@link LandingPageConfig} instance, default is a new object.
   */
  public LandingPageConfig getLandingPageOptions() {
    if (landingPageOptions == null) {
      landingPageOptions = new LandingPageConfig();
    }

    return landingPageOptions;
  }

  public PermissionOptions setLandingPageOptions(LandingPageConfig landingPageOptions) {
    this.landingPageOptions = landingPageOptions;
    return this;
  }

  public PermissionMode getType() {
    return type;
  }

  void setSkipRationale(boolean skipRationale) {
    this.skipRationale = skipRationale;
  }

  /**
   * Keeps the dialog returned by PermissionUtils.showLandingPage, which is null when nothing had
   * to be shown.
   */
  public void setLandingPage(LandingPageDialog landingPage) {
    this.landingPage = landingPage;
  }
}
