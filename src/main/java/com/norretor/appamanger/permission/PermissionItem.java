/*
 * Plain holder for one permission's display title and message, both null until set.
 */
package com.norretor.appamanger.permission;

public class PermissionItem {

    public String message=null;
    public String title=null;


}
