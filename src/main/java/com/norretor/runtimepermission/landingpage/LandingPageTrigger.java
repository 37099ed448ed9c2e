package com.norretor.runtimepermission.landingpage;

import com.norretor.runtimepermission.prefs.PermissionPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Hooks for landing page events plus a once-per-day gate kept in PermissionPrefs. The callbacks do
 * nothing unless overridden.
 */
public abstract class LandingPageTrigger {

    /**
     * Be invoked when the landing page dialog is cancelled
     */
    public void onShown() {
    }

    /**
     * Be invoked when landing page is dismissed and showing system permission dialog
     */
    public void onDismissed() {
    }

    /**
     * Save the time showing landing page dialog
     */
    protected void saveShowTime(String value) {
        PermissionPrefs.saveString("k_time_show_dialog", value);
    }

    /**
     * Check whether if landing page should be shown
     *
     * @return true if it should be shown, otherwise false
     */
    public boolean shouldShowToday() {
        // Returns true at most once per calendar day in device time and records today as a side
        // effect. An empty stored value counts as a different day.
        String today = formatDate(Calendar.getInstance().getTime());
        String showToday = PermissionPrefs.getString("k_time_show_dialog", "");
        if (!today.equalsIgnoreCase(showToday)) {
            saveShowTime(today);
            return true;
        }
        return false;
    }

    private String formatDate(Date date) {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat("MMddyyyy", Locale.US).format(date);
    }
}
