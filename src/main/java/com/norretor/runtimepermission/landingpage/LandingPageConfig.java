package com.norretor.runtimepermission.landingpage;

/**
 * Defaults: dialog mode, cancelable, cancel on outside touch, and equal permissions merged. A
 * layout of 0 means the built-in layout.
 */
public class LandingPageConfig {
    private int layout;
    private DisplayMode mode = DisplayMode.DIALOG;
    private LandingPageTrigger trigger;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean gatherPermission = true;

    public int getLayout() {
        return layout;
    }

    public DisplayMode getMode() {
        return mode;
    }

    /**
     * Set landing mode for showing in dialog or activity, default is dialog
     *
     * @param mode which is DisplayMode.DIALOG or DisplayMode.ACTIVITY
     * @return this {@link LandingPageConfig}
     */
    public LandingPageConfig setMode(DisplayMode mode) {
        this.mode = mode;
        return this;
    }

    public LandingPageTrigger getTrigger() {
        // Lazily creates a no-op trigger so callers never get null. The same instance is returned
        // afterwards.
        if (trigger == null) {
            trigger = new LandingPageTrigger() {
            };
        }
        return trigger;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public boolean isGatherPermission() {
        return gatherPermission;
    }
}
