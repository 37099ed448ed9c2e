/*
 * Holds a package's permission items and its store-install flag, which default to an empty list
 * and false until PermissionLoader sets them.
 */
package com.norretor.appamanger.permission;

import java.util.ArrayList;
import java.util.List;

public class PermissionResult {

    private boolean installed=false;
    private List<PermissionItem> permissions=new ArrayList<>();

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    /**
     * Stores the given list by reference, replacing the default.
     */
    public void setPermissions(List<PermissionItem> permissions) {
        this.permissions = permissions;
    }

    public List<PermissionItem> getPermissions() {
        return permissions;
    }
}
