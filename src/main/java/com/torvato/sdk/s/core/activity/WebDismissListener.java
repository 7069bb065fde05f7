package com.torvato.sdk.s.core.activity;

import android.content.DialogInterface;

/**
 * Dismissal closes the activity for every reason, cancel and back key included, because a
 * cancelled dialog is also dismissed.
 */
class WebDismissListener implements DialogInterface.OnDismissListener {
    final SdkWebActivity activity;

    WebDismissListener(SdkWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 网页窗口关闭时，承载它的页面一起关闭
        this.activity.finish();
    }
}
