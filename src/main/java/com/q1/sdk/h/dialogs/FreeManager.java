package com.q1.sdk.h.dialogs;

import com.q1.sdk.entity.PayParams;
import com.q1.sdk.manager.SdkManager;

/**
 * 支付: holds the payment in progress and opens the page that takes it.
 */
public class FreeManager {

    public static final String TAG = "FreeManager";

    private PayParams payParams;

    public void pay(PayParams payParams) {
        this.payParams = payParams;
        if (SdkManager.getConfigManager().getPayPage() == 2) {
            SdkManager.getLoginNavigator().showFreeCenterDialog(payParams);
        } else {
            SdkManager.getLoginNavigator().startCouponPay(payParams);
        }
    }

    // the payment went on to the web page
    public void release() {
        payParams = null;
    }
}
