package com.q1.sdk.manager;

import android.content.Intent;

import com.q1.sdk.callback.InnerPermissionCallback;

/**
 * Runtime permission checks and requests. Implemented by PermissionManagerImpl.
 */
public interface PermissionChecker {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * @param source text shown in the permission explanation
     */
    void requestPermission(String source, String[] permissions, InnerPermissionCallback callback);

    /**
     * Same request without the explanation text that the source overload shows.
     */
    void requestPermission(String[] permissions, InnerPermissionCallback callback);

    /**
     * True only if every listed permission is granted.
     */
    boolean hasAllPermissions(String[] permissions);

    /**
     * Alias of hasAllPermissions; overriding only that method changes both.
     */
    default boolean hasPermissions(String[] permissions) {
        return hasAllPermissions(permissions);
    }

    /**
     * Alias of requestPermission with a source text.
     */
    default void requestPermissions(String source, String[] permissions, InnerPermissionCallback callback) {
        requestPermission(source, permissions, callback);
    }
}
