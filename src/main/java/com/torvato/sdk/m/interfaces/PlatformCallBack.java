package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

/**
 * 渠道平台把结果交给控制器
 */
public interface PlatformCallBack {
    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(Bundle bundle);

    void onLoginFail(String msg);

    void onSwitchSuccess(Bundle bundle);

    void onSwitchFail(String msg);

    void onPayFail(String msg);
}
