package com.q1.sdk.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Full-screen H5 page (the float button's home page and "full web" menu links), kept in the
 * orientation of the game that opened it.
 */
public class H5WebViewActivity extends WebActivity {

    public static void start(Activity activity, String url) {
        // Passes the caller's requested orientation so the page matches the game. The back button
        // always shows.
        activity.startActivity(intent(activity, H5WebViewActivity.class, url, true, activity.getRequestedOrientation()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because WebActivity calls setContentView there.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
