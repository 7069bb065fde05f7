package com.q1.sdk.free;

import android.webkit.JavascriptInterface;

/**
 * Bridge object the payment page reaches as "android". Each call does nothing here; the pay page
 * overrides what it handles. The annotation is not inherited, so overrides must carry it too.
 */
public class DefaultJsObject {

    @JavascriptInterface
    public void close() {
    }

    @JavascriptInterface
    public void sdkEvent(String event, String msg) {
    }

    /**
     * Returns 0 when the order was not handled.
     */
    @JavascriptInterface
    public int uppay(String payLoadOrder) {
        return 0;
    }
}
