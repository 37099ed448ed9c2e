package com.norretor.runtimepermission.guide;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.norretor.runtimepermission.guide.options.GuideOptions;

/**
 * Opens the settings screen of a special permission and tells the user what to switch on there.
 */
public class SettingsGuide {

    public static void show(Activity activity, GuideOptions options, Intent settingsIntent) {
        activity.startActivity(settingsIntent);
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        Toast.makeText(activity, activity.getString(options.getType().getGuideRes(), appName),
                Toast.LENGTH_LONG).show();
    }
}
