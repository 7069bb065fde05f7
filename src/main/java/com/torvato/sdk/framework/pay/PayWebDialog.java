/*
 * Shows a payment web page inside a dialog and turns its outcome into calls on an
 * SdkResultCallback. onCreate builds the layout, connects the web clients to PayWebCallback and
 * exposes PayJsInterface to page scripts. The script methods post numeric codes through
 * sendMessage to PayDialogHandler, which closes the dialog and calls notifySuccess, notifyFail,
 * notifyCancel or logMessage. The callback lives in a static field, so each new dialog replaces
 * the one that earlier dialogs report to. The back key and the close view open a MessageDialog
 * with two buttons.
 */
package com.torvato.sdk.framework.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.torvato.open.utils.OUtils;
import com.torvato.open.utils.StringDecoder;
import com.torvato.sdk.confuse.dialog.MessageDialog;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.framework.utils.LogUtils;
import com.torvato.sdk.framework.utils.ToastUtil;
import com.torvato.sdk.framework.view.loading.LoadingDialog;
import com.torvato.sdk.framework.web.SdkWebCallback;
import com.torvato.sdk.framework.web.plugs.SdkWebChromeClient;
import com.torvato.sdk.framework.web.plugs.SdkWebJsInterface;
import com.torvato.sdk.framework.web.plugs.SdkWebveiwClient;
import com.torvato.sdk.framework.web.webview.WebViewBase;
import com.torvato.sdk.framework.web.webview.WebViewUtils;
import com.torvato.sdk.m.controller.SdkController;

public class PayWebDialog extends Dialog {
    /**
     * Used for resource lookups, toasts and the loading overlay; PayJsInterface casts it to
     * Activity, so it must be an Activity.
     */
    Context context;
    private SdkWebChromeClient webChromeClient = null;
    private SdkWebveiwClient webViewClient = null;
    /**
     * Stays 0 unless the page calls paySuccess(int) or payFail(int); notifySuccess puts it into
     * the result bundle as text.
     */
    private int payType = 0;
    /**
     * Null until onCreate finds it in the layout, which is why PayDialogHandler and the refresh
     * listener check it before use.
     */
    WebViewBase webView;
    private String url;
    private TextView helpView;
    /**
     * True while the refresh and close views are visible; only HelpToggleListener changes it.
     */
    private boolean helpExpanded = false;
    private TextView refreshView;
    private TextView closeView;
    private LoadingDialog loadingDialog;
    @SuppressLint("HandlerLeak")
    private Handler handler = new PayDialogHandler(this);
    private SdkWebCallback webCallback = new PayWebCallback(this);
    /**
     * Static, so a dialog created later overwrites the callback that every open dialog and
     * PayWebCallback report to.
     */
    public static SdkResultCallback callback;
    private PayInfo payInfo;

    /**
     * Only stores state; views and the web page are created in onCreate when the dialog is first
     * shown.
     */
    public PayWebDialog(Context context, String url, SdkResultCallback callback, PayInfo payInfo) {
        super(context);
        this.context = context;
        this.url = url;
        OUtils.log(StringDecoder.decode("")+this.url);
        PayWebDialog.callback = callback;
        this.payInfo = payInfo;
    }

    /**
     * With no callback registered, the cancel text is shown as a toast instead.
     */
    final void notifyCancel(String msg) {
        if (callback != null) {
            callback.onCancel(msg);
        } else {
            showToast(msg);
        }
    }

    /**
     * Copies eight PayInfo values, payType and one fixed value into a Bundle for the callback;
     * payInfo must be non-null whenever a callback is set. For example, if only the plain
     * paySuccess() fired, payType is still 0 and is sent as its prefix followed by "0".
     */
    final void notifySuccess() {
        if (callback != null) {
            Bundle baseAppCallback = new Bundle();
            baseAppCallback.putString(StringDecoder.decode(""), this.payInfo.a());
            baseAppCallback.putString(StringDecoder.decode(""), this.payInfo.f());
            baseAppCallback.putString(StringDecoder.decode(""), this.payInfo.d());
            baseAppCallback.putString(StringDecoder.decode(""), this.payInfo.g());
            baseAppCallback.putString(StringDecoder.decode(""), this.payInfo.i());
            baseAppCallback.putString(StringDecoder.decode(""), this.payInfo.h());
            baseAppCallback.putString(StringDecoder.decode(""), this.payInfo.j());
            baseAppCallback.putString(StringDecoder.decode(""), this.payInfo.k());
            baseAppCallback.putString(StringDecoder.decode(""), StringDecoder.decode("")+this.payType);
            baseAppCallback.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            callback.onSuccess(baseAppCallback);
            return;
        }
        showToast(CommonUtil.getStringByName(StringDecoder.decode(""), this.context));
    }

    final void notifyFail(String msg) {
        if (callback != null) {
            callback.onFail(msg);
        } else {
            showToast(msg);
        }
    }

    final void showToast(String msg) {
        ToastUtil.showToast(this.context, msg);
    }

    /**
     * Creates the overlay lazily, in case a load starts before onCreate has built it.
     */
    final void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.context);
        }
        this.loadingDialog.show();
    }

    /**
     * Exceptions are swallowed so that hiding the overlay never stops the caller, such as
     * loadFinish.
     */
    final void dismissLoading() {
        try {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Progress text is dropped while the overlay is hidden, so late progress events do not reopen
     * it.
     */
    final void updateLoadingMessage(String message) {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.setMessage(message);
        }
    }

    final void logMessage(String msg) {
        LogUtils.d(StringDecoder.decode("") + msg);
    }

    /**
     * Accepts any int; the handler closes the dialog whatever the code, and it acts only on 0 to
     * 3.
     */
    public void sendMessage(int code) {
        this.handler.sendEmptyMessage(code);
    }

    /**
     * Every close path, including the handler and loadError, goes through here, so the web view is
     * always destroyed and the controller is told after the window is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        WebViewUtils.destroy(this.webView);
        SdkController.getInstance().onPayDialogDismissed();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that it applies to the inflated views.
        getContext().setTheme(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), this.context));
        setContentView(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), this.context));
        this.webView=findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), this.context));
        this.helpView = findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), this.context));
        this.refreshView = findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), this.context));
        this.closeView = findViewById(CommonUtil.getResourcesID(StringDecoder.decode(""), StringDecoder.decode(""), this.context));
        this.helpView.setOnClickListener(new HelpToggleListener());
        this.refreshView.setOnClickListener(new RefreshClickListener());
        this.closeView.setOnClickListener(new ExitClickListener());
        // Both clients share webCallback, so the chrome client and the view client each forward
        // their events to PayWebCallback.
        this.webChromeClient = new SdkWebChromeClient(this.context, this.webCallback);
        this.webViewClient = new SdkWebveiwClient(this.context, this.webCallback);
        this.webView.setWebChromeClient(this.webChromeClient);
        this.webView.setWebViewClient(this.webViewClient);
        // PayJsInterface's constructor passes this.webView to its superclass, so it must be
        // created after webView is assigned above.
        this.webView.addJavascriptInterface(new PayJsInterface(this.context), StringDecoder.decode(""));
        this.webView.getSettings().setDomStorageEnabled(true);
        String userAgent = this.webView.getSettings().getUserAgentString();
        // Keeps the default user agent and appends a fixed suffix to it.
        this.webView.getSettings().setUserAgentString(userAgent + StringDecoder.decode(""));
        // Replaces any overlay made earlier by showLoading; cancelable with back, but not by
        // touching outside.
        this.loadingDialog = new LoadingDialog(this.context);
        this.loadingDialog.setCancelable(true);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        // Loading starts only after the clients are attached, so the first page's start, progress
        // and error events reach PayWebCallback.
        this.webView.loadUrl(this.url);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring repeat count 0 means that holding back opens only one exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        String msg = CommonUtil.getStringByName(StringDecoder.decode(""), this.context);
        final MessageDialog exitDialog = new MessageDialog(this.context);
        exitDialog.setMessage(msg).setNegativeButton(StringDecoder.decode(""), new ExitNegativeClickListener(this, exitDialog)).setPositiveButton(StringDecoder.decode(""), new ExitPositiveClickListener(this, exitDialog));
        // Not cancelable, so the user must pick one of the two buttons.
        exitDialog.setCancelable(false);
        exitDialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Each method runs the superclass behaviour, then posts a code: success 1, fail 0, close and
     * enClose 2. payDismiss forwards the page's code unchanged, so 3 only logs and other values
     * just close.
     */
    public class PayJsInterface extends SdkWebJsInterface {
        public PayJsInterface(Context context) {
            super((Activity) context, PayWebDialog.this.webView);
        }

        @Override
        @JavascriptInterface
        public void paySuccess() {
            super.paySuccess();
            PayWebDialog.this.sendMessage(1);
        }

        @Override
        @JavascriptInterface
        public void payDismiss(int code) {
            super.payDismiss(code);
            PayWebDialog.this.sendMessage(code);
        }

        @Override
        @JavascriptInterface
        public void payFail() {
            super.payFail();
            PayWebDialog.this.sendMessage(0);
        }

        @Override
        @JavascriptInterface
        public void payClose() {
            super.payClose();
            PayWebDialog.this.sendMessage(2);
        }

        @Override
        @JavascriptInterface
        public void enClose() {
            super.enClose();
            PayWebDialog.this.sendMessage(2);
        }

        /**
         * These overloads record the page-supplied payType before posting, so the success bundle
         * carries it.
         */
        @JavascriptInterface
        public void paySuccess(int payType) {
            LogUtils.log(StringDecoder.decode("")+payType);
            PayWebDialog.this.payType = payType;
            PayWebDialog.this.sendMessage(1);
        }

        @JavascriptInterface
        public void payFail(int payType) {
            LogUtils.log(StringDecoder.decode("")+payType);
            PayWebDialog.this.payType = payType;
            PayWebDialog.this.sendMessage(0);
        }
    }

    class ExitClickListener implements View.OnClickListener {
        ExitClickListener() {
        }

        @Override
        public void onClick(View view) {
            PayWebDialog.this.showExitDialog();
        }
    }

    class RefreshClickListener implements View.OnClickListener {
        RefreshClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Reloads the URL given to the constructor, not whatever page the user has navigated
            // to.
            if (PayWebDialog.this.webView != null) {
                PayWebDialog.this.webView.stopLoading();
                PayWebDialog.this.webView.loadUrl(PayWebDialog.this.url);
            }
        }
    }

    /**
     * Each click flips helpExpanded and shows or hides the refresh and close views together.
     */
    class HelpToggleListener implements View.OnClickListener {
        HelpToggleListener() {
        }

        @Override
        public void onClick(View view) {
            if (PayWebDialog.this.helpExpanded) {
                PayWebDialog.this.helpExpanded = false;
                PayWebDialog.this.refreshView.setVisibility(View.GONE);
                PayWebDialog.this.closeView.setVisibility(View.GONE);
                return;
            }
            PayWebDialog.this.helpExpanded = true;
            PayWebDialog.this.refreshView.setVisibility(View.VISIBLE);
            PayWebDialog.this.closeView.setVisibility(View.VISIBLE);
        }
    }
}
