package com.q1.sdk.entity;

/**
 * A runtime permission with the name and purpose shown to the user.
 */
public class PermissionEntity {

    private String permission;
    private String permissionName;
    private String permissionDesc;

    public PermissionEntity(String permission, String permissionName, String permissionDesc) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionDesc = permissionDesc;
    }

    public String getPermission() {
        return permission;
    }

    public String getPermissionDesc() {
        return permissionDesc;
    }

    public String getPermissionName() {
        return permissionName;
    }
}
