package com.torvato.sdk.framework.pay;

import android.view.View;

import com.torvato.sdk.confuse.dialog.MessageDialog;

/**
 * Closes the exit prompt first, then hands the exit to PayWebDialog through sendMessage, on the
 * click's thread.
 */
class ExitPositiveClickListener implements View.OnClickListener {
    final PayWebDialog dialog;
    final MessageDialog messageDialog;

    ExitPositiveClickListener(PayWebDialog dialog, MessageDialog messageDialog) {
        this.dialog = dialog;
        this.messageDialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        // 退出支付，按取消处理
        this.messageDialog.dismiss();
        this.dialog.sendMessage(2);
    }
}
