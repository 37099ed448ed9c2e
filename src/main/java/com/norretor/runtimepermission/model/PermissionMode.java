package com.norretor.runtimepermission.model;

/**
 * How a request is made: NORMAL checks a list of permissions, OUTAPP a list of functions.
 */
public enum PermissionMode {
    NORMAL,
    OUTAPP
}
