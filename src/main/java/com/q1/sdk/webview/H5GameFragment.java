package com.q1.sdk.webview;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.WvUtils;

/**
 * H5 mini-game page laid over the game (added to android.R.id.content and hidden or shown by
 * Q1PlatformSDK). The argument "url" is the game page. The page reports its events to the game
 * through android.trackEvent(eventCode, payload); H5GameBridge sends game events the other way,
 * into the WebView that is this fragment's view.
 */
public class H5GameFragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new WebView is created for each view. It is destroyed in onDestroyView, after which
        // H5GameBridge finds no view.
        webView = new WebView(getActivity());
        WvUtils.addSettings(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps every link inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // "android" is the global name the page calls. WebActivity registers the same name for
        // h5_game pages.
        webView.addJavascriptInterface(new TrackEvents(), "android");
        // The arguments must be present and should hold "url".
        String url = getArguments().getString("url");
        Q1LogUtils.d("H5GameFragment url:" + url);
        webView.loadUrl(url);
        return webView;
    }

    /** The page's android.trackEvent(eventCode, payload), handed to the game's H5Callback. */
    static class TrackEvents {
        @JavascriptInterface
        public void trackEvent(String eventCode, String payload) {
            CallbackManager.getInstance().onH5TrackEventCallback(eventCode, payload);
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is released together with the view. The next onCreateView creates a fresh
        // one.
        webView.destroy();
        super.onDestroyView();
    }
}
