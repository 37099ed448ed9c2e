package com.norretor.runtimepermission.landingpage;

/**
 * Selects where the landing page appears. LandingPageConfig defaults to DIALOG.
 */
public enum DisplayMode {
    /**
     * The landing page will be init in an Activity
     */
    ACTIVITY,
    /**
     * The landing page will be init in a Dialog
     */
    DIALOG
}
