package com.q1.sdk.h.dialogs;

import android.content.Intent;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.manager.AuthChannel;
import com.q1.sdk.utils.Q1Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.UUID;

/**
 * 支付宝授权 for binding the red packet wallet. It stands in for the Alipay sign-in, whose SDK is not part of this
 * build: the player agrees, and the callback gets an auth code made for this request, "<user id>.<nonce>", where the
 * user id is the phone's Alipay user (the same phone gives the same user), which the server binds.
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
        UUID phone = UUID.nameUUIDFromBytes(String.valueOf(Q1Utils.androidId()).getBytes());
        String user = "2088" + String.format("%012d", Math.floorMod(phone.getMostSignificantBits(), 1000000000000L));
        callback.onSuccess(user + "." + UUID.randomUUID().toString().replace("-", ""), "授权成功");
    }
}
