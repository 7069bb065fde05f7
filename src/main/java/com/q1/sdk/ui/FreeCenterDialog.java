/*
 * Lets the player pick WeChat or Alipay to pay the order described by payParams. Each option click
 * checks whether the matching app is installed, debounces, and calls makeOrder with method 1 or 2.
 * makeOrder either opens the web payment page or creates an order through SdkRequestHelper with a
 * DefaultPaymentCallback. Closing through onCloseAction, which the back icon also calls, reports a
 * cancel result to CallbackManager.
 */
package com.q1.sdk.ui;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultPaymentCallback;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.free.FreeActivity;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;

/**
 * 支付中心对话框
 */
public class FreeCenterDialog
    extends BaseDialog {

    private final PayParams payParams;

    public FreeCenterDialog(PayParams payParams) {
        this.payParams = payParams;
    }

    /**
     * 创建支付订单
     *
     * @param paymentMethod     支付方式
     * @param isClientSdkExists 平台支付SDK是否存在
     */
    private void makeOrder(int paymentMethod, boolean isClientSdkExists) {
        Q1LogUtils.d("makeOrder() : type = [" + paymentMethod + "], support = [" + isClientSdkExists +
            "]");
        // Without a network the method returns, creating no order and invoking no callback.
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }

        // If the app for the chosen method is absent, the payment URL built from payParams opens
        // in FreeActivity and the navigator closes. This branch is reachable only for games that
        // requiresPayApp does not match. Otherwise every order field goes to createOrder, and the
        // outcome arrives through DefaultPaymentCallback.
        if (!isClientSdkExists) {
            FreeActivity.startFree(Q1Utils.generatePaymentUrl(payParams));
            SdkManager.getLoginNavigator().close();
        } else {
            SdkRequestHelper.createOrder(paymentMethod, payParams.serverId,
                payParams.roleId, payParams.userId, payParams.money, payParams.orderItem,
                payParams.orderNo, payParams.orderSign, payParams.developerPayload,
                payParams.notifyurl, new DefaultPaymentCallback(getContext(), payParams));
        }
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_payment_method);
        setTitleBarVisible(false);
        setBackButtonVisible(true);
        setViewClickListener("iv_back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseAction();
            }
        });

        // 显示应付金额
        setViewText(getResId("tv_pay_money"), "¥" + payParams.money);
        setViewClickListener("ll_wechat", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean supportWechat = Q1Utils.supportWechat();
                // The missing-app block applies only to the games that requiresPayApp matches. For
                // other games the flow falls through to the web payment path.
                if (!supportWechat && requiresPayApp()) {
                    Q1ToastUtils.showTips("未检测到微信，请安装登录最新版本的微信");
                    return;
                }
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                makeOrder(1, supportWechat);
            }

        });
        setViewClickListener("ll_alipay", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean supportAlipay = Q1Utils.supportAlipay();
                if (!supportAlipay && requiresPayApp()) {
                    Q1ToastUtils.showTips("未检测到支付宝，请安装登录最新版本的支付宝");
                    return;
                }
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                makeOrder(2, supportAlipay);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_free_center;
    }

    @Override
    protected void onCloseAction() {
        // The base close runs first; then result 1001 with the cancel text is dispatched. Every
        // close that goes through onCloseAction therefore reports a cancel.
        super.onCloseAction();
        CallbackManager.getInstance().dispatchFreeResult(1001, "支付取消");
    }

    public boolean requiresPayApp() {
        ConfigManager configManager = SdkManager.getConfigManager();
        // The check is exact string equality of the configured game name against two fixed names.
        // Any other name returns false.
        return configManager.getGameName().equals("千阳") || configManager.getGameName().equals("屠龙");
    }
}
