package com.norretor.commons.model;

import android.graphics.drawable.Drawable;

/**
 * A row of the process list: an app's icon, name and memory use in kilobytes.
 */
public class ProcessItem {

    private final Drawable icon;
    private final String name;
    private final long ramUsageKb;

    public ProcessItem(Drawable icon, String name, long ramUsageKb) {
        this.icon = icon;
        this.name = name;
        this.ramUsageKb = ramUsageKb;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public long getRamUsageKb() {
        return ramUsageKb;
    }
}
