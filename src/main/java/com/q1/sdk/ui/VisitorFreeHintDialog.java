/*
 * Hint shown to a guest during a free-payment flow. It offers to bind an account, bind a phone, or
 * cancel. Cancel reports a payment cancel for free type 3; otherwise it resumes the payment stored
 * under the freeParams key. userConfig must be set in initViews before the cancel button can be
 * tapped.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.manager.LoginNavigator;

public class VisitorFreeHintDialog extends BaseDialog {
    private LoginNavigator navigator;
    private Button registerButton;
    private ConfigManager userConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_visitor_free_hint;
    }

    private void resumePayment() {
        // Free type 3 ends the flow with code 1001 and closes the dialog, without looking at
        // stored params.
        int freeType = userConfig.getFreeType();

        if (freeType == 3) {
            CallbackManager.getInstance().dispatchFreeResult(1001, "支付取消");
            onCloseAction();
            return;
        }
        PayParams payParams = (PayParams) Q1Sdk.getInstance().getParam("freeParams", null);
        // With no stored params the dialog stays open and nothing is dispatched.
        if (payParams == null) {
            return;
        }
        navigator.continuePay(payParams);
        // The params are removed once payment resumes, so a later resume finds null and returns.
        Q1Sdk.getInstance().removeParam("freeParams");
        onCloseAction();
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_friendly_tips);
        setTitleBarVisible(false);
        navigator = SdkManager.getLoginNavigator();
        registerButton = findViewById(R.id.btn_register);
        setViewClickListener(R.id.btn_binding_account, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the register button, this passes a jump type of 11 to the bind-account
                // screen.
                navigator.showBindAccount(11);
            }
        });
        // Set before the free-type check below; reading the type earlier would hit a null field.
        userConfig = SdkManager.getConfigManager();
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.showBindPhone(true, 115);
            }
        });
        TextView cancel = findViewById(R.id.tv_cancel);
        // Free type 2 relabels cancel as direct payment; the click still runs the same resumePayment
        // logic.
        if (userConfig.getFreeType() == 2) {
            cancel.setText(R.string.q1_direct_payment);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumePayment();
            }
        });
    }
}
