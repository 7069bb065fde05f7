package com.torvato.sdk.framework.web;

/**
 * 网页加载过程回调
 */
public interface SdkWebCallback {
    void loadStart(String url);

    /**
     * progress runs from 0 to 100, passed on from WebChromeClient.onProgressChanged.
     */
    void loading(int progress);

    void loadError(String msg);

    void loadFinish();
}
