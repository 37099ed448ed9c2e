package com.norretor.runtimepermission.model;

import android.content.Context;

import java.io.Serializable;

/**
 * One requested permission. It travels to LandingPageActivity inside an Intent, so it is
 * Serializable. Two entries are equal when they belong to the same label group, so gathering
 * shows e.g. read and write storage as one row.
 */
public class PermissionInfo implements Serializable {

    private final String name;
    private final boolean special;
    private final PermissionLabel group;
    private final String label;

    public PermissionInfo(Context context, String name) {
        this.name = name;
        this.special = SpecialPermission.of(name) != null;
        this.group = PermissionLabel.of(name);
        this.label = group.getLabel(context);
    }

    public String getName() {
        return name;
    }

    public boolean isSpecial() {
        return special;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PermissionInfo)) return false;
        PermissionInfo other = (PermissionInfo) o;
        return group == PermissionLabel.OTHER ? name.equals(other.name) : group == other.group;
    }

    @Override
    public int hashCode() {
        return group == PermissionLabel.OTHER ? name.hashCode() : group.hashCode();
    }
}
