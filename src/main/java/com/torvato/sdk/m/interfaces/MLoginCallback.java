package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

/**
 * 登录校验结果的解析结果
 */
public interface MLoginCallback {
    void onFail(String msg);

    void onSuccess(Bundle params);

    void onSwitch();
}
