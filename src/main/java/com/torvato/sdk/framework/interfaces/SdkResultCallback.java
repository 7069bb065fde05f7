package com.torvato.sdk.framework.interfaces;

import android.os.Bundle;

/**
 * 渠道结果回调给应用
 */
public interface SdkResultCallback {
    /**
     * SdkController calls onCancel only when the login failure message equals the cancel constant.
     */
    void onSuccess(Bundle bundle);

    void onFail(String msg);

    void onCancel(String msg);
}
