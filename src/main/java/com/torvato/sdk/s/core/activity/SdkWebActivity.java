package com.torvato.sdk.s.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.torvato.open.utils.IiCc;
import com.torvato.sdk.confuse.data.SdkSession;
import com.torvato.sdk.confuse.log.SdkLog;
import com.torvato.sdk.confuse.manager.SdkManager;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.utils.LogUtils;
import com.torvato.sdk.framework.web.SdkWebDialog;
import com.torvato.sdk.framework.web.plugs.SdkWebJsInterface;

public class SdkWebActivity extends TorvatoBaseActivity {

    private String url;
    private Context context;
    private SdkWebDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        Intent intent = getIntent();
        url = intent.getExtras().getString(IiCc.ee(""));
        SdkLog.print(IiCc.ee("") + this.url);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        dialog = new SdkWebDialog(context);
        dialog.setFullScreen(true);
        dialog.setShowProgress(true);
        dialog.loadUrl(url);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new WebDismissListener(this));

        dialog.addJsInterface(new SdkWebJavaScriptInterface(dialog, context));
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.release();
        }

        super.onDestroy();
    }

    public void closeWebActivity() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.release();
                dialog.dismiss();
            }
        }
        SdkWebActivity.this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (dialog != null) {
            dialog.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class SdkWebJavaScriptInterface extends SdkWebJsInterface {

        Context jsContext;
        SdkWebDialog jsDialog;

        public SdkWebJavaScriptInterface(SdkWebDialog dialog, Context context) {
            super((Activity) context);
            jsContext = context;
            jsDialog = dialog;
            this.setWebview(jsDialog.getWebView());
        }

        @Override
        @JavascriptInterface
        public void logoutSdkAccount() {
            LogUtils.debug(IiCc.ee(""));
            userLogout();
            closeWebActivity();
        }

        @JavascriptInterface
        public void bindVistor() {
            LogUtils.debug(IiCc.ee(""));
            SdkManager.getInstance().bindVisitor();
            closeWebActivity();
        }

        @JavascriptInterface
        public void shareText(String platform, String text) {
            LogUtils.debug(IiCc.ee(""));
            Intent mIntent = new Intent();
            mIntent.setAction(IiCc.ee(""));
            mIntent.putExtra(IiCc.ee(""), text);
            mIntent.setType(IiCc.ee(""));
            if (IiCc.ee("").equals(platform)) {
                mIntent.setClassName(IiCc.ee(""), IiCc.ee(""));
                SdkWebActivity.this.startActivityForResult(mIntent, 1001);
            } else if (IiCc.ee("").equals(platform)) {
                mIntent.setClassName(IiCc.ee(""), IiCc.ee(""));
                SdkWebActivity.this.startActivityForResult(mIntent, 1001);
            }
        }

        @Override
        @JavascriptInterface
        public void enClose() {
            super.enClose();
            LogUtils.debug(IiCc.ee(""));
            jsDialog.close();
        }

        @Override
        @JavascriptInterface
        public void enRefresh() {
            super.enRefresh();
            LogUtils.debug(IiCc.ee(""));
            jsDialog.refresh();
        }

        @JavascriptInterface
        public void userLogout() {
            LogUtils.debug(IiCc.ee(""));
            SdkResultCallback callback = SdkSession.logoutCallback;
            if (callback != null) {
                callback.onSuccess(new Bundle());
            }
        }

        @JavascriptInterface
        public void userSwitch() {
            LogUtils.debug(IiCc.ee(""));
            if (SdkSession.currentActivity != null) {
                SdkManager.getInstance().userSwitch(SdkSession.currentActivity, SdkSession.switchCallback);
            }
        }
    }
}
