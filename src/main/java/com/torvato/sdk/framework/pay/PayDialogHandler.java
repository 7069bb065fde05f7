/*
 * Closes a payment dialog and reports its outcome on the thread that owns this handler. Every
 * message first stops the dialog's web page and dismisses the dialog; then the message's what code
 * selects the report. The codes come from PayWebDialog.sendMessage.
 */
package com.torvato.sdk.framework.pay;

import android.os.Handler;
import android.os.Message;

import com.torvato.open.utils.StringDecoder;
import com.torvato.sdk.framework.utils.CommonUtil;

class PayDialogHandler extends Handler {
    final PayWebDialog dialog;

    PayDialogHandler(PayWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            if (this.dialog.webView != null) {
                this.dialog.webView.stopLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dismissal happens for every code, including 3 and unknown values, so a log-only message
        // also ends the dialog.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // 0: fail, 1: success, 2: cancel, 3: log only
        switch (msg.what) {
            case 0:
                this.dialog.notifyFail(CommonUtil.getStringByName(StringDecoder.decode(""), dialog.context));
                return;
            case 1:
                this.dialog.notifySuccess();
                return;
            case 2:
                this.dialog.notifyCancel(CommonUtil.getStringByName(StringDecoder.decode(""), dialog.context));
                return;
            case 3:
                this.dialog.logMessage(StringDecoder.decode(""));
                return;
            // Codes outside 0 to 3 report nothing, but the dialog has already been closed above.
            default:
                return;
        }
    }
}
