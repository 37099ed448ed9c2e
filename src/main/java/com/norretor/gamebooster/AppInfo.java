/*
 * Mutable holder for one installed app in the booster lists; GameListActivity.buildAppInfo fills
 * label, packageName and icon, and the other fields keep these defaults.
 */
package com.norretor.gamebooster;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppInfo {
    public String label = null;
    public boolean selected = false;
    public Drawable icon = null;
    public int sortIndex = 0;
    public String packageName = null;
    public PackageManager packageManager = null;
    public boolean hidden = false;
    public boolean locked = false;
    public long memorySize = -1;
    public int category = 0;
    public int rank = 0;

}
