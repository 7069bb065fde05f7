package com.q1.sdk.manager;

import android.content.Intent;

import com.q1.sdk.callback.InnerCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * A third-party authorization channel (WeChat, QQ, Alipay). The channels name the same slots
 * differently, so each second name falls back to the first one.
 */
public interface AuthChannel {
    IWXAPI getWxApi(String appId);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Channels override either name; with neither overridden, both report 0.
     */
    default int getLoginStatus() {
        return 0;
    }

    default int getLoginType() {
        return getLoginStatus();
    }

    /**
     * The default does nothing, so the callback is never invoked unless login or requestAuth is
     * overridden.
     */
    default void login(InnerCallback<String> callback, int loginType) {
    }

    default void requestAuth(InnerCallback<String> callback, int loginType) {
        login(callback, loginType);
    }

    default void setCallback(InnerCallback<String> callback) {
    }

    default void startAuth(InnerCallback<String> callback) {
    }

    /**
     * Falls back to startAuth, whose default also does nothing.
     */
    default void authorize(InnerCallback<String> callback) {
        startAuth(callback);
    }

    default void onResult(Object result) {
    }

    /**
     * Responses reach onResult unless a channel overrides onResp itself.
     */
    default void onResp(Object resp) {
        onResult(resp);
    }
}
