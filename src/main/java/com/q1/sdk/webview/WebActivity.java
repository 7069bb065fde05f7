package com.q1.sdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.sdk.R;
import com.q1.sdk.navigation.UrlRouter;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.WvUtils;

/**
 * Web page in its own activity: agreements, service centre, account settings, age rating. The
 * back button shows unless showBack is false, the activity takes the given requested orientation,
 * and the page type or type is passed through as an extra for the page's callers.
 */
public class WebActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_SHOW_BACK = "show_back";
    private static final String EXTRA_ORIENTATION = "orientation";
    private static final String EXTRA_PAGE_TYPE = "page_type";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_WIDTH = "width";
    private static final String EXTRA_HEIGHT = "height";
    /**
     * With h5_game set, the page also gets the android.trackEvent bridge that H5GameFragment uses.
     */
    private static final String EXTRA_H5_GAME = "h5_game";

    public static void start(Activity activity, String url, boolean showBack, int orientation) {
        activity.startActivity(intent(activity, WebActivity.class, url, showBack, orientation));
    }

    public static void start(Activity activity, String url, boolean showBack, int orientation, int pageType) {
        // Within this class, page_type and type only reach the log.
        activity.startActivity(intent(activity, WebActivity.class, url, showBack, orientation).putExtra(EXTRA_PAGE_TYPE, pageType));
    }

    public static void startWithType(Activity activity, String url, boolean showBack, int orientation, int type) {
        activity.startActivity(intent(activity, WebActivity.class, url, showBack, orientation).putExtra(EXTRA_TYPE, type));
    }

    public static void startSized(Activity activity, String url, boolean showBack, int orientation, int width, int height, boolean h5Game) {
        activity.startActivity(intent(activity, WebActivity.class, url, showBack, orientation)
                .putExtra(EXTRA_WIDTH, width).putExtra(EXTRA_HEIGHT, height).putExtra(EXTRA_H5_GAME, h5Game));
    }

    /**
     * Package-private so H5WebViewActivity can build the same extras for its own class.
     */
    static Intent intent(Activity activity, Class<? extends WebActivity> page, String url, boolean showBack, int orientation) {
        return new Intent(activity, page)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_SHOW_BACK, showBack)
                .putExtra(EXTRA_ORIENTATION, orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the extra, the activity keeps its current requested orientation.
        setRequestedOrientation(intent.getIntExtra(EXTRA_ORIENTATION, getRequestedOrientation()));
        setContentView(R.layout.dialog_webview);
        // The window is resized only when both sizes are above 0, in pixels, e.g. 800 by 600.
        // Otherwise the layout's size stands.
        if (intent.getIntExtra(EXTRA_WIDTH, 0) > 0 && intent.getIntExtra(EXTRA_HEIGHT, 0) > 0) {
            getWindow().setLayout(intent.getIntExtra(EXTRA_WIDTH, 0), intent.getIntExtra(EXTRA_HEIGHT, 0));
        }
        View backButton = findViewById(R.id.iv_back);
        // The back button shows when the extra is missing.
        backButton.setVisibility(intent.getBooleanExtra(EXTRA_SHOW_BACK, true) ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webview);
        WvUtils.addSettings(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in this page; other schemes go to an app that handles them, if any.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                UrlRouter.openUrlIfHandled(WebActivity.this, url);
                return true;
            }
        });
        if (intent.getBooleanExtra(EXTRA_H5_GAME, false)) {
            // Added before loadUrl so the object already exists when the page first loads.
            webView.addJavascriptInterface(new H5GameFragment.TrackEvents(), "android");
        }
        String url = intent.getStringExtra(EXTRA_URL);
        Q1LogUtils.d("WebActivity url:" + url + ",page_type:" + intent.getIntExtra(EXTRA_PAGE_TYPE, 0)
                + ",type:" + intent.getIntExtra(EXTRA_TYPE, 0));
        webView.loadUrl(url);
    }
}
