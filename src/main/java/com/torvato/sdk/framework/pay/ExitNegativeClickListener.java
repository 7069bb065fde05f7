package com.torvato.sdk.framework.pay;

import android.view.View;

import com.torvato.sdk.confuse.dialog.MessageDialog;

/**
 * Only closes the confirmation prompt; the payment dialog stays open and keeps its state.
 */
class ExitNegativeClickListener implements View.OnClickListener {
    final MessageDialog messageDialog;

    ExitNegativeClickListener(PayWebDialog dialog, MessageDialog messageDialog) {
        this.messageDialog = messageDialog;
    }

    @Override
    public void onClick(View view) {
        // 留在支付页面
        this.messageDialog.dismiss();
    }
}
