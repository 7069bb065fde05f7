/*
 * Runs WeChat app login through the WeChat OpenSDK and turns the result into user data for an
 * InnerCallback. startAuth checks that the SDK classes are present, reads the app id and secret
 * from meta-data, registers the app and sends an auth request to the WeChat app, keeping the id,
 * secret and callback in fields. onResp, called later with the app's response, uses those fields
 * to exchange the returned code for user data, so startAuth must run first.
 */
package com.q1.sdk.h.dialogs;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.ThirdEntity;
import com.q1.sdk.manager.AuthChannel;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatAuthManager implements AuthChannel {

    public static final String TAG = "WeChatAuthManagerImpl";

    /**
     * Set only by startAuth; while it is false, onResp ignores every response.
     */
    private boolean wxAvailable;

    /**
     * Created once and reused, so the app id from the first getWxApi call stays in effect.
     */
    private IWXAPI wxApi;

    /**
     * Callback from the latest startAuth; every onResp outcome is delivered to it.
     */
    public InnerCallback<String> authCallback;

    private String appId;

    private String appSecret;

    @Override
    public int getLoginType() {
        // Fixed at 0 for this channel.
        return 0;
    }

    @Override
    public IWXAPI getWxApi(String appId) {
        // A later call with a different appId still returns the instance built for the first one.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(Q1Sdk.getInstance().getActivity(), appId);
        }
        return wxApi;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void startAuth(InnerCallback<String> callback) {
        // 防治sdk没有集成,没集成时没有必要往下执行
        try {
            // Looking up the SDK factory class by name lets startAuth stop early when the WeChat
            // SDK is not on the classpath.
            Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            wxAvailable = true;
        } catch (Exception ignored) {
            wxAvailable = false;
        }
        if (!wxAvailable) {
            Log.e(TAG, "wx init fail" + wxAvailable);
            return;
        }
        appId = Q1MetaUtils.getWxAppId();
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "appId is null" + appId);
            return;
        }
        appSecret = Q1MetaUtils.getWxSecret();
        // The secret is required because onResp sends it with the code to fetch the user data.
        if (TextUtils.isEmpty(appSecret)) {
            Log.e(TAG, "secret is null" + appSecret);
            return;
        }

        wxApi = getWxApi(appId);

        wxApi.registerApp(appId);

        // The callback is stored before the request is sent, so it is already in place when onResp
        // runs.
        authCallback = callback;

        if (wxApi != null && wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks for user-info access, which the code exchange in
            // onResp depends on.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        } else {
            Q1ToastUtils.showTips("未安装微信");
        }
    }

    /**
     * This channel does nothing on requestAuth; only startAuth begins a login.
     */
    @Override
    public void requestAuth(InnerCallback<String> callback, int type) {
    }

    @Override
    public void onResp(Object response) {
        Log.e(TAG, "onResultCallback" + wxAvailable);
        if (!wxAvailable) return;
        BaseResp resp = null;
        if (response instanceof BaseResp) {
            resp = (BaseResp) response;
        }
        if (resp == null) return;
        Log.e(TAG, "onResultCallback" + resp.toString());
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.e(TAG, "onResp OK");
                // Only SendAuth responses carry a code; other successful response types end
                // without calling the callback.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp newResp = (SendAuth.Resp) resp;

                    String code = newResp.code;
                    SdkRequestHelper.getWxUserInfo(appId, appSecret, code, new ResponseCallback<ThirdEntity>() {
                        @Override
                        public void onSuccess(ThirdEntity thirdEntity) {
                            if (thirdEntity != null) {
                                Log.e(TAG, "getWxInfo onSuccess errcode= " + thirdEntity.getErrcode());
                                // A non-zero errcode is still passed to onSuccess with the
                                // server's errmsg, and the caller checks errcode itself; a null
                                // entity calls back nothing.
                                if (thirdEntity.getErrcode() == 0) {
                                    authCallback.onSuccess(GsonUtils.toJson(thirdEntity), "获取用户信息成功");
                                } else {
                                    authCallback.onSuccess(GsonUtils.toJson(thirdEntity), thirdEntity.getErrmsg());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, Throwable throwable) {
                            authCallback.onFailure(errorCode, "获取用户信息失败");
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish() {
                        }
                    });

                    Log.e(TAG, "onResp code = " + (TextUtils.isEmpty(code) ? "empty" : "***"));
                }
                break;
            // Denial, cancel and any other code are each passed to onFailure with the SDK's error
            // code.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.e(TAG, "onResp ERR_AUTH_DENIED");
                authCallback.onFailure(BaseResp.ErrCode.ERR_AUTH_DENIED, "拒绝登录");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.e(TAG, "onResp ERR_USER_CANCEL ");
                authCallback.onFailure(BaseResp.ErrCode.ERR_USER_CANCEL, "取消登录");
                break;
            default:
                Log.e(TAG, "onResp default errCode " + resp.errCode);
                authCallback.onFailure(resp.errCode, "未知错误");
                break;
        }

    }

}
