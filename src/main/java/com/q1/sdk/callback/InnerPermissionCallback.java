package com.q1.sdk.callback;

import java.util.List;

/**
 * Result of a permission request made through the permission checker. onPermissionGranted gets
 * null when nothing had to be requested.
 */
public interface InnerPermissionCallback {

    void onPermissionGranted(List<String> permissions);

    /**
     * Denied ones may be asked again; the permanent list holds those that cannot.
     */
    void onPermissionDenied(List<String> permissions);

    void onPermissionDeniedPermanently(List<String> permissions);
}
