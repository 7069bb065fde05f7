/*
 * Turns web-page load events into changes on the payment dialog. A load start shows the loading
 * overlay, progress updates its text, and a finished load shows the dialog and hides the overlay.
 * A load error reports failure to the shared static callback and closes the dialog.
 */
package com.torvato.sdk.framework.pay;

import com.torvato.open.utils.StringDecoder;
import com.torvato.sdk.framework.web.SdkWebCallback;

class PayWebCallback implements SdkWebCallback {
    final PayWebDialog dialog;

    PayWebCallback(PayWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void loadStart(String url) {
        dialog.showLoading();
    }

    @Override
    public void loading(int newProgress) {
        // The progress number is placed between two fixed decoded strings before it is set as the
        // overlay text.
        this.dialog.updateLoadingMessage(StringDecoder.decode("IA==") + newProgress + StringDecoder.decode("ICU="));
    }

    @Override
    public void loadError(String msg) {
        if (PayWebDialog.callback != null) {
            PayWebDialog.callback.onFail(msg);
        }
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.dialog.showToast(msg);
        }
    }

    @Override
    public void loadFinish() {
        try {
            this.dialog.show();
            this.dialog.dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
