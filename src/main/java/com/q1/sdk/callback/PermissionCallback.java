package com.q1.sdk.callback;

/**
 * Result of a single permission request. The argument is the display name of the permission, ""
 * when it was already held, or the raw permission.
 */
public interface PermissionCallback {

    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);

    /**
     * Permanent denial means the system will not show the request again.
     */
    void onPermissionDeniedPermanently(String permission);
}
