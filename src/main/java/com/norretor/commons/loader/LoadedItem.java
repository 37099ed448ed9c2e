package com.norretor.commons.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.norretor.commons.util.BitmapUtil;

/**
 * An app found by ItemLoader: its package, label, icon, memory use in kilobytes, and whether it
 * is to be stopped by ItemLoader.apply (true when loaded).
 */
public class LoadedItem {

    private final String packageName;
    private final String name;
    private final Drawable icon;
    private final long ramUsageKb;
    private boolean checked = true;

    public LoadedItem(String packageName, String name, Drawable icon, long ramUsageKb) {
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
        this.ramUsageKb = ramUsageKb;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Bitmap getIconBitmap() {
        return icon == null ? null : BitmapUtil.drawableToBitmap(icon);
    }

    public long getRamUsageKb() {
        return ramUsageKb;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
