package com.q1.sdk.free;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * Base chrome client of the payment page, bound to the activity that hosts the page; FreeActivity
 * overrides the callbacks it handles.
 */
public class FreeWebChromeClient extends WebChromeClient {

    protected final Activity activity;

    public FreeWebChromeClient(Activity activity) {
        this.activity = activity;
    }
}
