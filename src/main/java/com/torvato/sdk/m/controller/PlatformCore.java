package com.torvato.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torvato.sdk.framework.utils.LogUtils;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.torvato.sdk.m.interfaces.PlatformCallBack;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 渠道平台基类：各个入口默认不做事，由具体渠道覆盖；结果经 PlatformCallBack 交给控制器
 */
public abstract class PlatformCore {

    /**
     * Must be set before the help methods below run; SdkController.init sets it first.
     */
    private PlatformCallBack platformCallBack;

    public void setPlatformCallBack(PlatformCallBack platformCallBack) {
        this.platformCallBack = platformCallBack;
    }

    public PlatformCallBack getPlatformCallBack() {
        return platformCallBack;
    }

    /**
     * Each entry point does nothing by default, so a channel that leaves one alone ignores that
     * request silently.
     */
    public void mInit(Context context) {
    }

    public void mUserLogin(Context context) {
    }

    public void mUserLogout(Context context) {
    }

    public void mUserPay(Context context, HashMap<String, String> payInfo) {
    }

    public void mExitGame(Context context) {
    }

    public void mUserSwitch(Context context) {
    }

    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void mOnConfigurationChanged(Configuration newConfig) {
    }

    public void mOnDestroy() {
    }

    public void mOnNewIntent(Intent intent) {
    }

    public void mOnPause() {
    }

    public void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void mOnRestart() {
    }

    public void mOnResume() {
    }

    public void mOnStart() {
    }

    public void mOnStop() {
    }

    public void mRoleCreate(HashMap<String, String> roleData) {
    }

    public void mRoleEnterGame(HashMap<String, String> roleData) {
    }

    /**
     * Named without the m prefix, unlike its siblings; overrides must match this name.
     */
    public void serverSelect(HashMap<String, String> roleData) {
    }

    public void mRoleUpdate(HashMap<String, String> roleData) {
    }

    public void mRoleUpgrade(HashMap<String, String> roleData) {
    }

    public void sendLog(String msg) {
        LogUtils.d(msg);
    }

    /**
     * 解析登录校验服务的返回：{"code":0,"msg":"...","data":{...}}，code 为 0 时 data 的各字段放进 Bundle
     */
    public void mLoginSuccess(String serverResponse, MLoginCallback callback) {
        // Example: {"code":0,"data":{"uid":"42","lv":7}} gives a Bundle with uid "42" and lv "7";
        // every value becomes a string.
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(serverResponse);
            // A missing code reads as -1, so only an explicit 0 counts as success.
            if (json.optInt("code", -1) != 0) {
                callback.onFail(json.optString("msg"));
                return;
            }
            JSONObject data = json.optJSONObject("data");
            // No data object still means success, with an empty Bundle.
            if (data != null) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    bundle.putString(key, data.optString(key));
                }
            }
        } catch (Exception e) {
            // Malformed JSON lands here; the message goes to onFail and onSuccess is skipped.
            sendLog("login check response: " + e.getMessage());
            callback.onFail(e.getMessage());
            return;
        }
        callback.onSuccess(bundle);
    }

    /**
     * isSwitch decides whether the result goes to the switch callback or the login callback.
     */
    public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
        if (isSwitch) {
            getPlatformCallBack().onSwitchFail(msg);
        } else {
            getPlatformCallBack().onLoginFail(msg);
        }
    }

    public void handleLoginAndSwitchCallbackBundle(boolean isSwitch, Bundle bundle) {
        if (isSwitch) {
            getPlatformCallBack().onSwitchSuccess(bundle);
        } else {
            getPlatformCallBack().onLoginSuccess(bundle);
        }
    }

    /**
     * The map is turned into a JSON object of string fields, e.g. {uid=42} becomes {"uid":"42"}.
     */
    public String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }
}
