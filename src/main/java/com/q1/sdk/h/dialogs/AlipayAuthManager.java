package com.q1.sdk.h.dialogs;

import android.content.Intent;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.manager.AuthChannel;
import com.q1.sdk.utils.Q1LogUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 支付宝授权 for binding the red packet wallet. The Alipay SDK is not part of this build, so an
 * authorization request fails at once.
 */
public class AlipayAuthManager implements AuthChannel {

    public static final String TAG = "AlipayAuthManager";

    @Override
    public IWXAPI getWxApi(String appId) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void startAuth(InnerCallback<String> callback) {
        Q1LogUtils.d("alipay sdk not integrated");
        callback.onFailure(-1, "未集成支付宝");
    }
}
