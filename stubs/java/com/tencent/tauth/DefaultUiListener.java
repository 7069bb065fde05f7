/*
 * Stand-in for com.tencent.tauth.DefaultUiListener of the QQ Connect SDK (not on Maven Central):
 * an IUiListener whose methods do nothing, for subclasses to override.
 */
package com.tencent.tauth;

public class DefaultUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWarning(int code) {
    }
}
