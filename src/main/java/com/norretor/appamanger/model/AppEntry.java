/*
 * Holds one app's fixed identity, size and install data, along with mutable flags for list
 * visibility and checked state and an icon that is set later.
 */
package com.norretor.appamanger.model;

import android.graphics.drawable.Drawable;

public final class AppEntry {
    public final String packageName;
    public final String label;
    public final long size;
    public final String versionName;
    public final long firstInstallTime;
    public final String installer;
    /**
     * List filter flag; it is false until setVisible is called.
     */
    private boolean visible;
    private Drawable icon;
    private boolean checked;

    public AppEntry(String packageName, String label, String versionName, String installer, long firstInstallTime, long size) {
        this.packageName = packageName;
        this.label = label;
        this.versionName = versionName;
        this.installer = installer;
        this.firstInstallTime = firstInstallTime;
        this.size = size;
    }

    /**
     * A size of -1 marks an entry as not installed; SizeComparator relies on this to place such
     * entries first.
     */
    public boolean isInstalled() {
        return size != -1;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
