/*
 * Stand-in for com.tencent.tauth.Tencent of the QQ Connect SDK (not on Maven Central).
 * No QQ sign-in service is reachable from this build: login reports an error to its listener,
 * as the real service does when it cannot be used, and never a success.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class Tencent {

    private static final int ERROR_UNAVAILABLE = -1;

    private static boolean sPermissionGranted;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    /**
     * This stand-in starts no QQ page, so no activity result belongs to it.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * Nothing about the QQ app is cached here: isQQInstalled asks the package manager each time.
     */
    public static void resetTargetAppInfoCache() {
    }

    /**
     * The app's confirmation that the user agreed to the privacy terms; login refuses without it.
     */
    public static void setIsPermissionGranted(boolean granted) {
        sPermissionGranted = granted;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reports the error to the listener and returns its code.
     */
    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        if (!sPermissionGranted) {
            listener.onError(new UiError(ERROR_UNAVAILABLE, "permission not granted", "setIsPermissionGranted(true) was not called"));
        } else {
            listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ sign-in is not available", "appId " + appId + ": no QQ sign-in service in this build"));
        }
        return ERROR_UNAVAILABLE;
    }
}
