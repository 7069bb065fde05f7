/*
 * A real-name verification dialog shown before payment. submitAuth validates the name and ID
 * number, takes the age from the ID, encrypts both fields and sends them. On success it refreshes
 * the token, reports result 0 and resumes any stored payment; on failure it shows the message and
 * reports the server code. Unless the real-name flag is 3, a cancel button skips verification and
 * resumes the payment directly. Every result reaches CallbackManager through one reused
 * AuthResult.
 */
package com.q1.sdk.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * 支付前的实名认证
 *
 */
public class PayAuthenticationDialog extends BaseDialog {

    private LoginNavigator accountController;
    private TextView cancelButton;
    private LineEditText nameEditText;
    private LineEditText idCardEditText;
    /**
     * Set just before the request, so both callbacks report the age of the ID that was sent.
     */
    private int age;

    /**
     * One instance is reused for every report; each report overwrites all three fields.
     */
    private AuthResult authResult = new AuthResult();

    private void reportAuthResult(int result, String message, int age) {
        authResult.setResult(result);
        authResult.setMessage(message);
        authResult.setAge(age);

        CallbackManager.getInstance().onAuthResult(authResult);

    }




    /**
     * Resumes a payment stored under "freeParams". If nothing is stored it does nothing; otherwise
     * it closes, starts the payment and then removes the entry, so a second call does nothing.
     */
    private void resumePayment() {
        PayParams payParams = (PayParams) Q1Sdk.getInstance().getParam("freeParams", null);
        if (payParams == null) {
            return;
        }
        onCloseAction();
        accountController.startPay(payParams);
        Q1Sdk.getInstance().removeParam("freeParams");
    }


    /**
     * This only checks the ID-card format; it shows a tip and returns false when
     * the format is wrong.
     */
    private boolean checkIdCardFormat() {
        if (!MatcherUtils.isIDNumber(idCardEditText.getText())) {
            showTip(ResUtils.getString(R.string.q1_wrong_format_id_card));
            return false;
        }
        return true;
    }

    private void submitAuth() {
        String realName = nameEditText.getText();
        String numberId = idCardEditText.getText();
        // Checks run in the order name, empty ID, ID format, network. The first failure stops the
        // submit before the age is computed or anything is sent.
        if (TextUtils.isEmpty(realName) || !MatcherUtils.isVaildationName(realName)) {
            showTip(ResUtils.getString(R.string.q1_enter_real_name));
            return;
        }
        if (TextUtils.isEmpty(numberId)) {
            showTip(ResUtils.getString(R.string.q1_enter_id_card));
            return;
        }
        if (!checkIdCardFormat()) {
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }

        // Derived from the ID number, which has already passed the format check.
        age = StringUtil.getAgeByIdCard(numberId);
        TrackingManager.getInstance().trackRealNameBegin();

        // Both fields pass through CredentialHelper.encrypt before sending.
        SdkRequestHelper.submitRealName(CredentialHelper.encrypt(realName), CredentialHelper.encrypt(numberId), new InnerCallback() {
            @Override
            public void onSuccess(Object data, String message) {
                onAuthSuccess((String) data, message);
            }

            public void onAuthSuccess(String response, String message) {
                // Order on success: token refresh with an auth-flagged callback, then the result 0
                // report, then the stored payment resumes.
                SdkRequestHelper.refreshToken(new DefaultLoginCallback.Builder().isAuth(true).build(), true);
                reportAuthResult(0, message, age);
                resumePayment();
            }

            @Override
            public void onFailure(int code, String message) {
                // Failure keeps the dialog open, shows the server message and reports its code
                // with the computed age.
                Q1ToastUtils.showTips(message);
                reportAuthResult(code, message, age);
            }
        });
    }

    @Override
    protected void initViews() {

        accountController = SdkManager.getLoginNavigator();
        nameEditText = findViewById(R.id.et_real_name);
        idCardEditText = findViewById(R.id.et_id_card);
        cancelButton = findViewById(R.id.tv_authentication_cancel);

        setTitleRes(R.string.q1_real_name_authentication);
        setTitleBarVisible(false);

        nameEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        cancelButton.setText(ResUtils.getString(R.string.q1_direct_payment));
        findViewById(R.id.tv_authentication_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAuth();
            }
        });

        // Leaving the ID field runs only the format check, so a wrong format is flagged before
        // submitting.
        idCardEditText.setFocusChangeListener(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (!hasFocus) {
                    checkIdCardFormat();
                }
            }
        });

        // Flag 3 removes the direct-payment option and shows the back button instead, so within
        // this class payment resumes only after a successful verification.
        if (SdkManager.getConfigManager().getRealNameFlag() == 3) {
            cancelButton.setVisibility(View.GONE);
            setBackButtonVisible(true);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resumes the stored payment without verification; with none stored, the tap
                    // does nothing.
                    resumePayment();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_authentication;
    }

}
