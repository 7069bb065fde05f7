package com.ym.hxwzl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1MetaUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Entry activity WeChat calls back after an authorization; the response goes to the WeChat auth
 * manager, which reports the login result.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would keep returning the intent that first started the
        // activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        SdkManager.getWeChatAuthManager().getWxApi(Q1MetaUtils.getWxAppId()).handleIntent(intent, this);
        // Shows nothing of its own. It closes as soon as the intent has been handed over.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        SdkManager.getWeChatAuthManager().onResp(resp);
    }
}
