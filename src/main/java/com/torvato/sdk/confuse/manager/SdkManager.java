package com.torvato.sdk.confuse.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.torvato.sdk.confuse.data.SdkSession;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.utils.LogUtils;
import com.torvato.sdk.m.controller.SdkController;

import java.util.HashMap;

/**
 * 渠道对应用的入口：记下当前页面和回调，再交给 SdkController
 */
public class SdkManager {

    private static SdkManager instance;

    /**
     * Lazily created once; synchronized so concurrent first calls share one instance.
     */
    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    private SdkController controller() {
        return SdkController.getInstance();
    }

    /**
     * Activity and callback go into SdkSession before delegating, because the controller reads
     * them when the platform reports back, possibly during this call.
     */
    public void init(Activity activity, SdkResultCallback callback) {
        SdkSession.currentActivity = activity;
        SdkSession.initCallback = callback;
        controller().init(activity);
    }

    /**
     * Calling again before a result arrives replaces the earlier callback, so only the latest
     * caller hears the result.
     */
    public void userLogin(Activity activity, SdkResultCallback callback) {
        SdkSession.currentActivity = activity;
        SdkSession.loginCallback = callback;
        controller().userLogin(activity);
    }

    public void userLogout(Activity activity, SdkResultCallback callback) {
        SdkSession.currentActivity = activity;
        SdkSession.logoutCallback = callback;
        controller().userLogout(activity);
    }

    public void userSwitch(Activity activity, SdkResultCallback callback) {
        SdkSession.currentActivity = activity;
        SdkSession.switchCallback = callback;
        controller().userSwitch(activity);
    }

    /**
     * payCallback stays set until the controller clears it when the pay dialog closes.
     */
    public void userPay(Activity activity, HashMap<String, String> payInfo, SdkResultCallback callback) {
        SdkSession.currentActivity = activity;
        SdkSession.payCallback = callback;
        controller().userPay(activity, payInfo);
    }

    // 渠道平台没有游客绑定入口，只记录
    public void bindVisitor() {
        LogUtils.debug("bindVisitor: not supported by the platform");
    }

    /**
     * Role and server events carry no callback and leave SdkSession untouched.
     */
    public void roleCreate(HashMap<String, String> roleData) {
        controller().roleCreate(roleData);
    }

    public void roleEnterGame(HashMap<String, String> roleData) {
        controller().roleEnterGame(roleData);
    }

    public void serverSelect(HashMap<String, String> roleData) {
        controller().serverSelect(roleData);
    }

    public void roleUpdate(HashMap<String, String> roleData) {
        controller().roleUpdate(roleData);
    }

    public void roleUpgrade(HashMap<String, String> roleData) {
        controller().roleUpgrade(roleData);
    }

    //-------------------------- 生命周期 --------------------------
    public void onStart() {
        // Lifecycle calls are passed straight through; the host page must forward each one for the
        // platform to see it.
        controller().onStart();
    }

    public void onResume() {
        controller().onResume();
    }

    public void onPause() {
        controller().onPause();
    }

    public void onStop() {
        controller().onStop();
    }

    public void onRestart() {
        controller().onRestart();
    }

    public void onDestroy() {
        controller().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        controller().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        controller().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        controller().onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        controller().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
