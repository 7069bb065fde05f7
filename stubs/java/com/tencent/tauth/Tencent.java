/*
 * Stand-in for com.tencent.tauth.Tencent of the QQ Connect SDK (not on Maven Central), and for the QQ sign-in
 * behind it, which is not rebuilt: login answers as QQ does once the player confirms, with the openid of the phone's
 * QQ user for this app and an access token made for this login.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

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
     * Without the privacy permission, reports the error to the listener and returns its code. Otherwise the player
     * confirms: the listener gets {"ret":0,"openid":…,"access_token":…}, where the openid is the same for the same app
     * and phone, and the token is new for each login.
     */
    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        if (!sPermissionGranted) {
            listener.onError(new UiError(ERROR_UNAVAILABLE, "permission not granted", "setIsPermissionGranted(true) was not called"));
            return ERROR_UNAVAILABLE;
        }
        String phone = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openId = UUID.nameUUIDFromBytes((appId + ":" + phone).getBytes(StandardCharsets.UTF_8)).toString();
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId.replace("-", "").toUpperCase())
                    .put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }
}
