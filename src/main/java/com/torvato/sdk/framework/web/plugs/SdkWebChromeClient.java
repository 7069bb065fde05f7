package com.torvato.sdk.framework.web.plugs;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvato.sdk.framework.web.SdkWebCallback;

public class SdkWebChromeClient extends WebChromeClient {
    private final SdkWebCallback callback;

    /**
     * Both clients report to the same callback, which drives the dialog's progress bar.
     */
    public SdkWebChromeClient(Context context, SdkWebCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Called on the UI thread, so the callback may touch views directly.
        super.onProgressChanged(view, newProgress);
        callback.loading(newProgress);
    }
}
