package com.q1.sdk.free;

import android.webkit.WebViewClient;

/**
 * Base client of the payment page; FreeActivity overrides the callbacks it handles.
 */
public class FreeWebViewClient extends WebViewClient {
}
