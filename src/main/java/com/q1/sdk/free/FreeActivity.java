/*
 * Runs a web payment page in a WebView and turns its outcome into a result callback. The page
 * talks back through a JavaScript bridge named "android": uppay reports success, while close,
 * sdkEvent and the WebView's own signals end the screen. Links that are not http(s) are handed
 * once to an external app. Its return sets paymentActionFinished, which lets close() proceed.
 * Every exit through finish() reports cancel 1001, so only uppay skips it. With a FreeBo the
 * result is sent on that object; without one a fixed "complete" result is sent.
 */
package com.q1.sdk.free;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.q1.sdk.R;
import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.network.ApiRouter;
import com.q1.sdk.ui.LoadingDialog2;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.WvUtils;

import java.util.HashMap;

public class FreeActivity extends Activity {
    private WebView webView;
    private String url;
    private LoadingDialog2 loadingDialog;
    /**
     * Passed when the external payment app is launched; onActivityResult does not check it.
     */
    private final static int REQUEST_CODE_EXTERNAL_APP = 4132;
    private boolean paymentStarted;
    /**
     * Set only when an external app returns; until then close() is ignored whenever a FreeBo is
     * present.
     */
    private boolean paymentActionFinished = false;
    /**
     * Read from the "q1_free_bo" extra; null when the screen was opened through startFree.
     */
    private FreeBo paymentBo;

    /**
     * Without a FreeBo the arguments are ignored and 1004 is always dispatched, so a cancel and a
     * success look the same to the caller.
     */
    private void notifyResult(int errCode, String errMsg) {
        if (paymentBo == null) {
            CallbackManager.getInstance().dispatchFreeResult(1004, "支付完成");
            return;
        }
        paymentBo.code = errCode;
        paymentBo.message = errMsg;
        CallbackManager.getInstance().onFreeResult(paymentBo);
    }

    private DefaultJsObject mJsObject = new DefaultJsObject() {
        @Override
        @JavascriptInterface
        public void close() {
            Q1LogUtils.i("Q1RechargeView webView close ...................................mPaymentBo:" + paymentBo + ",mPaymentActionFinished:" + paymentActionFinished);
            // With a FreeBo, the page can close itself only after the external app has come back.
            if (paymentBo == null || paymentActionFinished) {
                finish();
                dismissLoading();
            }
        }

        @Override
        @JavascriptInterface
        public void sdkEvent(String event, String msg) {
            // Only the "pay" event closes the screen, and it reports 1001 through finish(); msg is
            // not read.
            if ("pay".equals(event)) {
                finish();
                dismissLoading();
            }
        }

        @Override
        @JavascriptInterface
        public int uppay(String payLoadOrder) {
            Q1LogUtils.i("Q1RechargeView webView uppay ...................................");
            notifyResult(0, "支付成功");
            // the activity's own finish() would report a second result
            FreeActivity.super.finish();
            dismissLoading();
            // The page receives 1 as the return value of this bridge call.
            return 1;
        }
    };

    /**
     * Removes any interface registered as "searchBoxJavaBridge_" and then exposes mJsObject to
     * page scripts as "android".
     */
    private void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.addJavascriptInterface(mJsObject, "android");
    }

    private void loadUrl(WebView webView, String url) {
        Q1LogUtils.i("Q1RechargeView loadWithSys url:" + url);
        webView.loadUrl(url);
    }

    public static void startFree(String url) {
        Activity activity = Q1Sdk.getInstance().getActivity();
        Intent intent = new Intent(activity, FreeActivity.class);
        Q1LogUtils.d("url: " + url);
        intent.putExtra("q1_free_url", url);
        activity.startActivity(intent);
    }

    public static void startFreeWithBo(String url, FreeBo freeBo) {
        Activity activity = Q1Sdk.getInstance().getActivity();
        Intent intent = new Intent(activity, FreeActivity.class);
        Q1LogUtils.i("url: " + url);
        intent.putExtra("q1_free_url", url);
        intent.putExtra("q1_free_bo", freeBo);
        activity.startActivity(intent);
    }

    /**
     * Sets the FREE endpoint base URL as Referer on each http(s) navigation that
     * shouldOverrideUrlLoading reloads.
     */
    private HashMap<String, String> refererHeaders() {
        HashMap<String, String> extraHeaders = new HashMap<>();
        String baseUrl = ApiRouter.getBaseUrl(ApiRouter.Endpoint.FREE);
        Q1LogUtils.d("Referer: " + baseUrl);
        extraHeaders.put("Referer", baseUrl);
        return extraHeaders;
    }

    /**
     * Builds a "javascript:" URL that declares the globals uuid, appid, pid, radid and rsid on the
     * page; each value is placed between single quotes as given.
     */
    private String buildJsInjection() {
        final StringBuilder js = new StringBuilder("javascript:");
        js.append("var uuid=('").append(Q1Utils.uuid()).append("');");
        js.append("var appid=('").append(Q1MetaUtils.appId()).append("');");
        js.append("var pid=('").append(Q1MetaUtils.pid()).append("');");
        js.append("var radid=('").append(Q1Utils.radid()).append("');");
        js.append("var rsid=('").append(Q1Utils.rsid()).append("');");

        return js.toString();
    }

    private void initWebView() {
        // 增加设置
        WvUtils.addSettings(webView);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView.setWebChromeClient(new FreeWebChromeClient(this) {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                Q1LogUtils.d("onCloseWindow() called with: window = [" + window + "]");
                finish();
                dismissLoading();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading dialog closes at full progress or in onPageFinished, whichever
                // happens first.
                if (newProgress == 100) {
                    dismissLoading();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs on every title change, so each loaded page gets the globals again.
                webView.loadUrl(buildJsInjection());
            }
        });

        webView.setWebViewClient(new FreeWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Q1LogUtils.i("onPageFinished:" + url);
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Q1LogUtils.i("url:" + url + ",mPaymentHasStart: " + paymentStarted);

                // Web links stay inside this WebView and are reloaded with the Referer header.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if ((paymentStarted) && url.startsWith("https://mclient")) {
                        finish();
                        dismissLoading();
                    }
                    view.loadUrl(url, refererHeaders());
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    try {
                        // Only one external launch is allowed; later non-web links are consumed
                        // and ignored.
                        if (paymentStarted) {
                            return true;
                        }
                        // 判断设备上有没有能处理该链接的应用，有才会打开
                        ComponentName componentName = intent.resolveActivity(getPackageManager());
                        // Launches only when some installed app can handle the scheme; otherwise
                        // the link is consumed with no effect and paymentStarted stays false.
                        if (componentName != null) {
                            startActivityForResult(intent, REQUEST_CODE_EXTERNAL_APP);
                            paymentStarted = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding.
                handler.cancel();
            }

        });

        // Shown before the first load and dismissed by the progress and page-finished callbacks.
        loadingDialog.showDialog();
        configureWebView(webView);
        if (null != webView) {
            loadUrl(webView, url);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * Every close path that calls finish() reports 1001; uppay calls super.finish() to bypass
     * this.
     */
    @Override
    public void finish() {
        notifyResult(1001, "支付取消");
        dismissLoading();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity result counts as the payment action being finished and shows the
        // WebView again.
        paymentActionFinished = true;
        webView.setVisibility(View.VISIBLE);
        Q1LogUtils.d("onActivityResult() : requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free);
        webView = findViewById(R.id.web_free);
        loadingDialog = new LoadingDialog2(this);
        Intent intent = getIntent();
        url = intent.getStringExtra("q1_free_url");
        paymentBo = intent.getParcelableExtra("q1_free_bo");
        // Without a FreeBo, or for a URL containing "sandbox.html", the page is shown at once;
        // otherwise it keeps the layout's visibility until onActivityResult.
        if (paymentBo == null) {
            webView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(url) && url.contains("sandbox.html")) {
            webView.setVisibility(View.VISIBLE);
        }

        initWebView();
    }
}
