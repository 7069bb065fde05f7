package com.torvato.sdk.confuse.data;

import android.app.Activity;

import com.torvato.sdk.framework.interfaces.SdkResultCallback;

/**
 * 当前会话：游戏页面和各个请求的结果回调，由 SdkManager 写入
 */
public class SdkSession {
    /**
     * Each field holds one callback per request kind, so a new request replaces any earlier
     * callback still waiting for a result.
     */
    public static Activity currentActivity;
    public static SdkResultCallback initCallback;
    public static SdkResultCallback loginCallback;
    public static SdkResultCallback logoutCallback;
    public static SdkResultCallback switchCallback;
    public static SdkResultCallback payCallback;
}
