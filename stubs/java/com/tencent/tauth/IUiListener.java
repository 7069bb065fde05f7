/*
 * Stand-in for com.tencent.tauth.IUiListener of the QQ Connect SDK (not on Maven Central):
 * the listener of a QQ sign-in.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
