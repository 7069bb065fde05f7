package com.torvato.channel.bingchuan;

import android.app.Activity;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.EventParams;

/**
 * BingchuanSdk 对 Q1 平台 SDK 的调用
 */
public class Q1SdkHelper {

    public static void setActivity(Activity activity) {
        Q1PlatformSDK.setActivity(activity);
    }

    // 只换结果回调，不动初始化监听
    public static void setCallBack(Q1Callback callback) {
        Q1PlatformSDK.getConfig().setCallback(callback);
    }

    public static void login() {
        Q1PlatformSDK.login();
    }

    public static void logout() {
        Q1PlatformSDK.logout();
    }

    public static void switchAccount() {
        Q1PlatformSDK.switchAccount();
    }

    public static void trackSdkLogin(String userId) {
        // Login events carry only the user id; server and role fields stay unset.
        Q1PlatformSDK.trackSdkLogin(new EventParams.Builder().userId(userId).build());
    }

    public static void trackSdkLoginError(String msg) {
        // The error message travels in extra, and no user id is attached.
        Q1PlatformSDK.trackSdkLoginError(new EventParams.Builder().extra(msg).build());
    }

    public static void trackUserLogin(String userId) {
        Q1PlatformSDK.trackUserLogin(new EventParams.Builder().userId(userId).build());
    }

    public static void trackUserLoginError(String userId, String msg) {
        // Both the user id and the message go along, the message in extra.
        Q1PlatformSDK.trackUserLoginError(new EventParams.Builder().userId(userId).extra(msg).build());
    }

    public static void trackSelectServer(int serverId, String userId) {
        // The server choice carries server and user ids but no role data.
        Q1PlatformSDK.trackSelectServer(new EventParams.Builder().serverId(serverId).userId(userId).build());
    }

    public static void trackCreateRole(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackCreateRole(roleEvent(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackRoleLogin(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackRoleLogin(roleEvent(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackLevelUp(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackLevelUp(roleEvent(serverId, userId, roleId, roleName, roleLevel));
    }

    public static void trackExitGame(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        Q1PlatformSDK.trackExitGame(roleEvent(serverId, userId, roleId, roleName, roleLevel));
    }

    /**
     * The create, role login, level-up and exit events share this parameter set, so a field added
     * here reaches all four.
     */
    private static EventParams roleEvent(int serverId, String userId, String roleId, String roleName, int roleLevel) {
        return new EventParams.Builder()
                .serverId(serverId)
                .userId(userId)
                .roleId(roleId)
                .roleName(roleName)
                .roleLevel(roleLevel)
                .build();
    }
}
