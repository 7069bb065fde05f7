/*
 * Collects a bound phone number and an SMS code, asks the server for the accounts bound to that
 * phone, and opens the result screen with the list. initViews looks up the views and wires the
 * get-code, query and help buttons, plus two text watchers that clear the tip line on any edit.
 * validatePhone and checkInputFormat copy the edit contents into the phone and captcha fields, and
 * the request callbacks read those fields when they run. Validation messages and server errors go
 * to tipView, and most user actions and request outcomes are reported through ReportHelper.
 */
package com.q1.sdk.ui.retrieveaccount;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.Response;
import com.q1.sdk.entity.RetrieveAccountEntity;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.helper.CaptchaCountdownTimer;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

import java.util.List;

/**
 * @description 用戶填寫綁定手機號後，查詢接口獲取列表
 */
public class QueryAccountCaptchaDialog extends BaseDialog {

    /**
     * Single message line for validation and server errors; it is emptied by either text watcher
     * and at the start of the get-code and query clicks.
     */
    private TextView tipView;
    private Button getCodeButton;
    private LineEditText phoneEdit, codeEdit;
    private LoginNavigator navigator;
    /**
     * Filled on every validation pass rather than at send time, so the success callback of
     * queryAccounts passes on whatever phone and captcha were last validated.
     */
    private String phone, captcha;

    public QueryAccountCaptchaDialog() {
    }

    /**
     * Shared by the get-code callbacks; success calls pass 0 as the error code together with the
     * server message.
     */
    private void reportResult(String reportCode, String error, int errorCode) {
        ReportHelper.report(reportCode, ReportHelper.resultParams(error, errorCode));
    }

    /**
     * 校验手机号和验证码格式
     */
    private boolean checkInputFormat() {
        // 验证码
        captcha = codeEdit.getText();
        // The phone is checked first, so a bad phone number message takes priority over a bad code
        // message.
        boolean phoneCheckResult = validatePhone();
        if (!phoneCheckResult) {
            return false;
        }

        // An empty code passes this method; queryAccounts rejects an empty code before calling
        // here, so only non-empty codes reach the MatcherUtils.isNumber4 test.
        boolean hasCaptcha = !TextUtils.isEmpty(captcha);
        if (hasCaptcha && !MatcherUtils.isNumber4(captcha)) {
            tipView.setText(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }

        return true;
    }

    /**
     * 查询手机号绑定的帐号列表
     */
    private void queryAccounts() {
        captcha = codeEdit.getText();
        // Order of checks: phone present and matching isNumber11, code present, code format, then
        // network; the first failure sets its own tip text and stops.
        if (validatePhone() == false){
            return;
        }

        if (TextUtils.isEmpty(captcha)){
            tipView.setText(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }

        // Reached only with a non-empty code, so this call adds only the isNumber4 format test on
        // top of a repeated phone check.
        if (checkInputFormat() == false) {
            return;
        }

        // When the network is unavailable this method returns without writing to tipView.
        if (NetworkChecker.isAvailable() == false) {
            return;
        }

        // The phone goes out encrypted through CredentialHelper while the code is sent as entered;
        // the constant 7 is also passed by QueryAccountResultDialog when it logs in with this
        // phone and code.
        SdkRequestHelper.getRetrieveAccountsByCaptcha(CredentialHelper.encrypt(phone), captcha, 7, new InnerCallback<List<RetrieveAccountEntity>>() {
            @Override
            public void onSuccess(List<RetrieveAccountEntity> list, String msg) {
                Q1LogUtils.e("getQueryAccountList onSuccess:" + list.toString());
                // jumpType 1 tells QueryAccountResultDialog to show the masked phone in its title
                // and to log in directly with the mobile and captcha stored here.
                JumpBuilder jumpBuilder = new JumpBuilder().build();

                jumpBuilder.jumpType(1);
                jumpBuilder.mobile(phone);
                jumpBuilder.captcha(captcha);
                jumpBuilder.accountList(list);
                SdkManager.navigator().showQueryAccountResult(jumpBuilder);

                Q1LogUtils.e("getQueryAccountList size:" + list.size());
                ReportHelper.report(ReportConstants.REQUEST_CHECK_CAPTCHA_ACCOUNT_LIST_SUC, ReportHelper.resultParams(msg, 0));
            }

            @Override
            public void onFailure(int errorCode, String error) {
                ReportHelper.report(ReportConstants.REQUEST_CHECK_CAPTCHA_ACCOUNT_LIST_FAILED, ReportHelper.resultParams(error, errorCode));
                // The server's error text is shown as is and the user stays on this screen.
                tipView.setText(error);
            }
        });
    }

    /**
     * Stores the raw, untrimmed edit text in phone even when it fails, with separate messages for
     * empty input and for input failing isNumber11.
     */
    private boolean validatePhone() {
        phone = phoneEdit.getText();
        if (TextUtils.isEmpty(phone)) {
            tipView.setText(ResUtils.getString(R.string.q1_enter_bind_account_phone));
            return false;
        }

        if (MatcherUtils.isNumber11(phone) == false) {
            tipView.setText(ResUtils.getString(R.string.q1_phone_number_format_error));
            return false;
        }

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_retrieve_captcha;
    }

    @Override
    protected void initViews() {
        // 标题
        setTitleRes(R.string.q1_retrieve_find_account);
        setTitleBarVisible(true);
        ReportHelper.reportEvent(ReportConstants.SHOW_FIND_ACCOUNT_WITH_PHONE_UI);

        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.btn_find_get_code);
        navigator = SdkManager.navigator();
        tipView = findViewById(R.id.tv_tip);

        // 帐号
        phoneEdit.getEditText().setHint(ResUtils.getString(R.string.q1_enter_bind_account_phone));
        // Places the cursor after any text already in the phone field when the dialog opens.
        phoneEdit.getEditText().setSelection(phoneEdit.getText().length());
        // Both fields use the numeric keyboard, matching the digit-only checks applied to phone
        // and code.
        codeEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        // Clearing the tip on each edit keeps an old error from staying on screen after the user
        // corrects the input.
        phoneEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tipView.setText("");
            }
        });

        codeEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tipView.setText("");
            }
        });

        // 获取验证码
        setViewClickListener(R.id.btn_find_get_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AntiShakeUtils drops repeated clicks on the same view so one tap cannot send two
                // SMS requests.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }

                tipView.setText("");
                // Reported before validation, so attempts with an invalid phone are counted too;
                // only a masked, trimmed form of the number is sent in the report.
                ReportHelper.report(ReportConstants.FIND_ACCOUNT_WITH_PHONE_CLICK_GET_CAPTCHA, ReportParamsBuilder.of(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneEdit.getText().trim())));

                if (validatePhone() == false) {
                    return;
                }

                if (NetworkChecker.isAvailable() == false) {
                    return;
                }

                // Asks the server to send a code to the encrypted phone; the success branch shows
                // a tip through BaseDialog.showTip, while failures write to tipView.
                SdkRequestHelper.getRetrieveAccountForCaptcha(CredentialHelper.encrypt(phone), new InnerCallback<Response>() {
                    @Override
                    public void onSuccess(Response response, String msg) {
                        showTip(ResUtils.getString(R.string.q1_send_verification_success));
                        Q1LogUtils.d("get code onSuccess:" + msg);
                        reportResult(ReportConstants.REQUEST_FIND_ACCOUNT_WITH_PHONE_CLICK_GET_CAPTCHA_SUC, msg, 0);
                        // Runs a CaptchaCountdownTimer on getCodeButton for 1000 * 60 = 60000 ms
                        // in 1000 ms steps, that is 60 ticks, passing the get-captcha label text.
                        new CaptchaCountdownTimer(getCodeButton, ResUtils.getString(R.string.q1_get_captcha), 1000 * 60, 1000).start();
                    }

                    @Override
                    public void onFailure(int errorCode, String error) {
                        Q1LogUtils.d("get code failure:" + error +"errorCode:"+errorCode);
                        tipView.setText(error);
                        reportResult(ReportConstants.REQUEST_FIND_ACCOUNT_WITH_PHONE_CLICK_GET_CAPTCHA_FAILED, error, errorCode);
                    }
                });

            }
        });

        // 点击查询按钮绑定的事件
        setViewClickListener(R.id.btn_query_account, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                tipView.setText("");
                // Reported before queryAccounts validates anything, with the masked phone and the
                // trimmed code as typed.
                ReportHelper.report(ReportConstants.FIND_ACCOUNT_WITH_PHONE_CLICK_SEARCH_ACCOUNT, ReportParamsBuilder
                        .create()
                        .put(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneEdit.getText().trim()))
                        .put(ReportConstants.CAPTCHA, codeEdit.getText().trim()).build());
                queryAccounts();
            }
        });

        // 需要帮助
        setViewClickListener(R.id.tv_problem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.reportEvent(ReportConstants.FIND_ACCOUNT_WITH_PHONE_CLICK_NEED_HELP);
                // Uses the navigator cached in initViews rather than fetching it again.
                navigator.showHelp();
            }
        });
    }
}
