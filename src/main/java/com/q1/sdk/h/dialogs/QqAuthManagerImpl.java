/*
 * Runs QQ login through the Tencent SDK. `login` checks that the Tencent class is present, reads
 * the activity and the app id from metadata, creates the shared `Tencent` instance, builds a
 * listener that forwards results to the stored callback, and starts login, switching to QR-code
 * login when QQ is not installed. The login result comes back through `onActivityResult`, which
 * hands it to `Tencent.onActivityResultData` with that listener. `loginStatus` is reset to 0 at
 * each login and set to -12345 for scan login.
 */
package com.q1.sdk.h.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.manager.AuthChannel;
import com.q1.sdk.utils.Q1MetaUtils;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

/**
 * QQ授权管理类
 */
public class QqAuthManagerImpl implements AuthChannel {

    public static final String TAG = "QqAuthManagerImpl";

    private String appId;
    /**
     * Static, so every instance shares the one created by the latest successful `login` call.
     */
    public static Tencent tencent;
    private Activity activity;
    public InnerCallback<String> callback;
    //初始化QQ
    private boolean initialized = false;

    /**
     * 登录的结果
     */
    public int loginStatus = 0;

    @Override
    public int getLoginStatus() {
        return loginStatus;
    }


    @Override
    public IWXAPI getWxApi(String appid) {
        return null;
    }

    IUiListener loginListener = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG,"get qq onActivityResult-->onActivityResult "+requestCode+" resultCode="+resultCode);
        if (initialized && tencent!=null)
        {
            Log.e(TAG,"get qq onActivityResult"+loginListener);
            // Forwards only after `login` has confirmed the Tencent class and an instance exists;
            // otherwise the result never reaches `loginListener`.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    @Override
    public void setCallback(InnerCallback<String> callback) {

    }

    @Override
    public void login(InnerCallback<String> callback, int loginType) {
        activity = Q1Sdk.getInstance().getActivity();
            try{
                //检测是否存在qq类
                Class.forName("com.tencent.tauth.Tencent");
                // Set before the activity and app-id checks, so it can be true even when login
                // stops early.
                initialized = true;
            }catch (Exception e){
                initialized = false;
            }

            if (!initialized) {
                Log.e(TAG,"qq init fail"+initialized);
                return;
            }
            if (activity == null) {
                Log.e(TAG,"activity is null"+initialized);

                return;
            }

            appId = Q1MetaUtils.getQqAppId();
            if (TextUtils.isEmpty(appId)) {
                Log.e(TAG,"appId is null"+appId);

                return;
            }
            //qq登录
            String fileProvider = activity.getPackageName()+".fileprovider";
            Log.e(TAG,"fileprovider:"+fileProvider);
            tencent = Tencent.createInstance(appId, activity, fileProvider);
            if( tencent == null ){
                Log.e(TAG, "Tencent instance create fail!");
                return;
            }
            // The listener reads the `callback` field when each event fires, so the field must be
            // set before any result arrives.
            this.callback = callback;
            createLoginListener();
             Tencent.resetTargetAppInfoCache();
             Tencent.setIsPermissionGranted(true);

            // qq 文档中的设置权限列表
            HashMap<String, Object> mExtraParams = new HashMap<>();
            mExtraParams.put(Constants.KEY_SCOPE, "all");
            // 恢复登录状态码
            this.loginStatus = 0;
            if (!tencent.isQQInstalled(activity)) {
                Log.e(TAG, "未安装QQ,使用扫码登录");
                // 判断是否是扫码登录
                if (loginType == 1) {
                    SdkManager.getLoginHelper().setScanLogin();
                    // The scan-login flag and the -12345 status are set only for `loginType` 1,
                    // but QR-code login is requested whenever QQ is missing.
                    this.loginStatus = -12345;
                }
                mExtraParams.put(Constants.KEY_QRCODE, true);
                mExtraParams.put(Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL, true);

            }
            tencent.login(activity, loginListener,mExtraParams);


    }

    @Override
    public void onResult(Object result) {

    }

    /**
     * 创建登录监听
     */
    public void createLoginListener() {

            if (!initialized) {

                // Only logs; the listener is created regardless.
                Log.e(TAG,"loginListener not init "+initialized);

            }
            loginListener = new DefaultUiListener() {

                @Override
                public void onCancel() {
                    super.onCancel();
                    // Cancel reports -12345, the same value used as the scan-login status;
                    // `onError` and a null response report 100; a warning passes its own code
                    // through.
                    callback.onFailure(-12345, "取消登录onCancel");

                }

                @Override
                public void onComplete(Object response) {
                    super.onComplete(response);
                    if (response != null) {
                        // Logs only whether the response text is empty, masking its content.
                        Log.e(TAG,"loginListener "+(TextUtils.isEmpty(response.toString()) ? "empty" : "***"));
                        callback.onSuccess(response.toString(), "获取登录信息成功");

                    } else {
                        callback.onFailure(100, "获取登录信息失败");
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    super.onError(uiError);
                    callback.onFailure(100, "uiError");

                }

                @Override
                public void onWarning(int code) {
                    super.onWarning(code);
                    callback.onFailure(code, "未知错误");
                }
            };
      
    }

}
