/*
 * Base for response callbacks that drive the login navigator's loading indicator: onStart shows it
 * only after setShowLoading(true), while onFinish always hides it.
 */
package com.q1.sdk.callback;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.sdk.manager.SdkManager;

public abstract class DefaultResponseCallback<T> implements ResponseCallback<T> {

    protected boolean mIsShowLoading = false;

    @Override
    public void onFinish() {
        SdkManager.getLoginNavigator().hideLoading();
    }

    @Override
    public void onStart() {
        if (mIsShowLoading) {
            SdkManager.getLoginNavigator().showLoading();
        }
    }

    public void setShowLoading(boolean pShowLoading) {
        this.mIsShowLoading = pShowLoading;
    }
}
