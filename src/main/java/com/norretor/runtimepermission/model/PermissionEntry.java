package com.norretor.runtimepermission.model;

import java.util.List;

/**
 * A function of the app that needs a group of permissions and a PermissionPrefs flag stored under
 * its status key.
 */
public class PermissionEntry {

    private final String statusKey;
    private final List<PermissionInfo> permissions;

    public PermissionEntry(String statusKey, List<PermissionInfo> permissions) {
        this.statusKey = statusKey;
        this.permissions = permissions;
    }

    public List<PermissionInfo> getPermissions() {
        return permissions;
    }

    public String getStatusKey() {
        return statusKey;
    }
}
