package com.torvato.sdk.m.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torvato.channel.bingchuan.BingchuanSdk;
import com.torvato.sdk.confuse.data.SdkSession;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.utils.LogUtils;
import com.torvato.sdk.m.interfaces.PlatformCallBack;
import com.torvato.sdk.m.model.constant.MsdkConstant;

import java.util.HashMap;

/**
 * 控制器：把请求交给渠道平台，再把平台结果交给 SdkSession 里对应的回调
 */
public class SdkController implements PlatformCallBack {

    /**
     * Lazily created singleton; synchronized so concurrent first calls share one instance.
     */
    private static SdkController instance;

    // 本工程只有这一个渠道
    private final PlatformCore platformCore = new BingchuanSdk();

    /**
     * The controller is also the PlatformCallBack, so platform results always come back through
     * this instance.
     */
    public static synchronized SdkController getInstance() {
        if (instance == null) {
            instance = new SdkController();
        }
        return instance;
    }

    public void init(Activity activity) {
        // 渠道初始化时会同步回调，所以先设置回调
        platformCore.setPlatformCallBack(this);
        platformCore.mInit(activity);
    }

    public void userLogin(Activity activity) {
        platformCore.mUserLogin(activity);
    }

    public void userLogout(Activity activity) {
        platformCore.mUserLogout(activity);
        // 渠道不回调注销结果，调用平台注销后即视为成功
        SdkResultCallback callback = SdkSession.logoutCallback;
        if (callback != null) {
            callback.onSuccess(new Bundle());
        }
    }

    public void userSwitch(Activity activity) {
        platformCore.mUserSwitch(activity);
    }

    /**
     * The platform reports failure through onPayFail; the callback stays in SdkSession until
     * onPayDialogDismissed.
     */
    public void userPay(Activity activity, HashMap<String, String> payInfo) {
        platformCore.mUserPay(activity, payInfo);
    }

    public void roleCreate(HashMap<String, String> roleData) {
        platformCore.mRoleCreate(roleData);
    }

    public void roleEnterGame(HashMap<String, String> roleData) {
        platformCore.mRoleEnterGame(roleData);
    }

    public void serverSelect(HashMap<String, String> roleData) {
        platformCore.serverSelect(roleData);
    }

    public void roleUpdate(HashMap<String, String> roleData) {
        platformCore.mRoleUpdate(roleData);
    }

    public void roleUpgrade(HashMap<String, String> roleData) {
        platformCore.mRoleUpgrade(roleData);
    }

    // 支付窗口关闭，本次支付的回调不再使用
    public void onPayDialogDismissed() {
        LogUtils.d("pay dialog dismissed");
        SdkSession.payCallback = null;
    }

    //-------------------------- 生命周期 --------------------------
    public void onStart() {
        platformCore.mOnStart();
    }

    public void onResume() {
        platformCore.mOnResume();
    }

    public void onPause() {
        platformCore.mOnPause();
    }

    public void onStop() {
        platformCore.mOnStop();
    }

    public void onRestart() {
        platformCore.mOnRestart();
    }

    public void onDestroy() {
        platformCore.mOnDestroy();
    }

    public void onNewIntent(Intent intent) {
        platformCore.mOnNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        platformCore.mOnActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        platformCore.mOnConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        platformCore.mOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //-------------------------- 平台结果 --------------------------
    @Override
    public void onInitSuccess() {
        // Callbacks are read from SdkSession when the result arrives, so the latest stored caller
        // receives it, and a null callback drops the result.
        SdkResultCallback callback = SdkSession.initCallback;
        if (callback != null) {
            callback.onSuccess(new Bundle());
        }
    }

    @Override
    public void onInitFail(String msg) {
        SdkResultCallback callback = SdkSession.initCallback;
        if (callback != null) {
            callback.onFail(msg);
        }
    }

    @Override
    public void onLoginSuccess(Bundle bundle) {
        SdkResultCallback callback = SdkSession.loginCallback;
        if (callback != null) {
            callback.onSuccess(bundle);
        }
    }

    @Override
    public void onLoginFail(String msg) {
        SdkResultCallback callback = SdkSession.loginCallback;
        if (callback == null) {
            return;
        }
        // Only an exact match with the cancel constant maps to onCancel; any other message is a
        // failure.
        if (MsdkConstant.CALLBACK_LOGIN_CANCEL.equals(msg)) {
            callback.onCancel(msg);
        } else {
            callback.onFail(msg);
        }
    }

    @Override
    public void onSwitchSuccess(Bundle bundle) {
        SdkResultCallback callback = SdkSession.switchCallback;
        if (callback != null) {
            callback.onSuccess(bundle);
        }
    }

    @Override
    public void onSwitchFail(String msg) {
        SdkResultCallback callback = SdkSession.switchCallback;
        if (callback != null) {
            callback.onFail(msg);
        }
    }

    @Override
    public void onPayFail(String msg) {
        // After onPayDialogDismissed payCallback is null, so later failures are dropped.
        SdkResultCallback callback = SdkSession.payCallback;
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
