/*
 * Handles the response to a payment order request. onStart and onFinish show and hide a loading
 * dialog built in the constructor. onSuccess treats order code 1 as success: it reports the
 * payment event, tells the listener, closes the login windows and opens FreeActivity with the
 * order URL. Network failures and orders with any other code toast a message, tell the optional
 * OrderCallBack, and pass a FreeBo result to CallbackManager.onFreeResult. One FreeBo instance is
 * reused for each result and is also handed to FreeActivity on success.
 */
package com.q1.sdk.callback;

import android.content.Context;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.OrderEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.free.FreeActivity;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.ui.LoadingDialog2;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

public class DefaultPaymentCallback implements ResponseCallback<OrderEntity> {

    private PayParams payParams;
    private LoadingDialog2 payLoadingDialog;
    private OrderCallBack callBack;
    /**
     * Carries the code and message for each result this callback reports, and goes to FreeActivity
     * on success.
     */
    private FreeBo mPaymentBo = new FreeBo();

    public interface OrderCallBack {
        void onOrderFailure(String message);

        void onOrderSuccess();

        void onRefreshOrder();
    }

    public DefaultPaymentCallback(Context context, PayParams payParams) {
        this.payParams = payParams;
        if (payLoadingDialog == null) {
            // Created with an empty message; it is shown in onStart and dismissed in onFinish.
            payLoadingDialog = new LoadingDialog2(context, "");
        }
    }

    public void setOrderCallBack(OrderCallBack callBack) {
        this.callBack = callBack;
    }

    private void reportPayEvent(int code, String msg) {
        // Without pay params, no payment event is tracked at all.
        if (payParams == null) {
            Q1LogUtils.d("Order():reportPayEvent payParams is null");
            return;
        }

        String paymentExtra = Q1Utils.wrapperPayExtra(payParams);
        EventParams eventParams = Q1Utils.getPaymentEventParams(payParams, paymentExtra);

        // 支付结果埋点，附加code和msg
        eventParams.setExtra(paymentExtra + ";code=" + code + ";msg=" + msg);

        // Only code 0 changes the action to payOrderOk; other codes keep the action set by
        // getPaymentEventParams.
        if (code == 0) {
            eventParams.setAction("payOrderOk");
        }
        TrackingManager.getInstance().track(eventParams);
    }

    @Override
    public void onFailure(int code, Throwable throwable) {
        // A null message skips the contains checks below; a null throwable causes an NPE here.
        String msg = throwable.getMessage();
        Q1LogUtils.d("use pay coupon onFailure: " + msg);

        // Server error 500 is shown as a generic service-error text.
        if (code == 500) {
            msg = ResUtils.getString(R.string.q1_service_err);
        }

        // Code -10, or a message naming an unknown host or a timeout, is replaced by the network
        // hint.
        if (code == -10 || msg != null && (msg.contains("UnknownHostException") || msg.contains("SocketTimeoutException") || msg.contains("timeout"))) {
            msg = ResUtils.getString(R.string.q1_hint_network);
        }

        if (callBack != null) {
            callBack.onOrderFailure(msg);
        }

        reportPayEvent(code, msg);

        Q1ToastUtils.showTips(msg);

        // Code 4 maps to result 1003 and every other failure to 1002. The stored message is the
        // raw throwable text, not the localized text shown to the user.
        if (code == 4) {
            mPaymentBo.code = 1003;
        } else {
            mPaymentBo.code = 1002;
        }
        mPaymentBo.message = throwable.getMessage();
        CallbackManager.getInstance().onFreeResult(mPaymentBo);
    }

    @Override
    public void onFinish() {
        if (payLoadingDialog != null) {
            payLoadingDialog.dismissDialog();
        }
    }

    @Override
    public void onStart() {
        if (payLoadingDialog != null) {
            payLoadingDialog.showDialog();
        }
    }


    @Override
    public void onSuccess(OrderEntity pOrder) {

        Q1LogUtils.d("xxxxxxxxxxxxonSuccess: " + pOrder);
        Q1LogUtils.d("use pay coupon success: ");

        if (callBack != null) {
            // onRefreshOrder fires for every success response, even a null or failed order.
            callBack.onRefreshOrder();
        }

        if (pOrder == null) {
            return;
        }

        // Any code other than 1 is a failed order, and its code and message go straight into the
        // FreeBo.
        if (pOrder.getCode() != 1) { //下单失败
            Q1ToastUtils.showTips(pOrder.getMessage());

            if (callBack != null) {
                callBack.onOrderFailure(pOrder.getMessage());
            }
            mPaymentBo.code = pOrder.getCode();
            mPaymentBo.message = pOrder.getMessage();
            CallbackManager.getInstance().onFreeResult(mPaymentBo);
            return;
        }

        reportPayEvent(0, pOrder.getMessage());

        if (callBack != null) {
            callBack.onOrderSuccess();
        }

        String url = pOrder.getUrl();
        Q1LogUtils.d("PayCenterDialog url: " + url);
        // Closes all login navigator windows before FreeActivity starts with the order URL and the
        // shared FreeBo.
        SdkManager.getLoginNavigator().dismissAll();
        FreeActivity.startFreeWithBo(url, mPaymentBo);
    }
}
