/*
 * Lets the user look up accounts by ID card number: queryAccounts validates the entry, sends it
 * encrypted, and on a non-empty result opens the result dialog with jumpType 3. Validation and
 * server errors appear in tipView, which a text watcher empties on each edit. The query and help
 * buttons both ignore repeated clicks through AntiShakeUtils and report an event first.
 */
package com.q1.sdk.ui.retrieveaccount;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.RetrieveAccountEntity;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.LineEditText;

import java.util.List;

/**
 *
 * @description <p>
  *     根据身份证号查询帐号的页面
 */
public class QueryIdCardFormAccountDialog extends BaseDialog {

    /**
     * Assigned in initViews; both fields are used by queryAccounts and the watcher, so clicks must
     * not arrive before initViews runs.
     */
    private LineEditText idCardEdit;
    private TextView tipView;

    /**
     * 校验身份证号格式
     */
    private boolean checkIdCardFormat() {
        // Reads the field again rather than taking the value from queryAccounts, and shows its own
        // message when MatcherUtils.isIDNumber rejects it.
        String idCard = idCardEdit.getText();
        boolean idCardCheckResult = MatcherUtils.isIDNumber(idCard);
        if (idCardCheckResult == false) {
            tipView.setText(ResUtils.getString(R.string.q1_query_id_number));
            return false;
        }

        return true;
    }

    /**
     * 根据身份证号查询帐号列表
     */
    private void queryAccounts() {
        // Cleared before validation so a message from an earlier attempt does not linger when this
        // one succeeds or fails offline.
        tipView.setText("");
        final String idCard = idCardEdit.getText();
        // Empty input gets its own prompt; only non-empty input reaches the format check, so the
        // two cases show different messages.
        if (TextUtils.isEmpty(idCard)) {
            tipView.setText(ResUtils.getString(R.string.q1_enter_id_card));
            return;
        }

        if (checkIdCardFormat() == false) {
            return;
        }

        // When the network is unavailable the method returns without writing to tipView.
        if (NetworkChecker.isAvailable() == false) {
            return;
        }

        // The ID number is encrypted through CredentialHelper before it is sent.
        SdkRequestHelper.getAccountsByIdCard(CredentialHelper.encrypt(idCard), new InnerCallback<List<RetrieveAccountEntity>>() {
            @Override
            public void onSuccess(List<RetrieveAccountEntity> responses, String msg) {
                // Success is reported before the list is inspected, so an empty result still
                // counts as a successful request.
                ReportHelper.report(ReportConstants.REQUEST_SEARCH_LOCAL_LOGIN_WITH_IDCAD_SUC, ReportHelper.resultParams(msg, 0));

                //账号哦为空的情况的处理，不跳转到对应的列表
                if (responses == null || responses.size() == 0) {
                    // A null or empty list keeps the user on this screen with a not-found message
                    // instead of opening an empty result list.
                    tipView.setText(ResUtils.getString(R.string.q1_query_not_account));
                } else {
                    JumpBuilder jumpBuilder = new JumpBuilder().build();
                    // jumpType 3 makes the result dialog route by user name shape; no mobile or
                    // captcha is set on this builder.
                    jumpBuilder.jumpType(3);
                    jumpBuilder.accountList(responses);
                    SdkManager.navigator().showQueryAccountResult(jumpBuilder);
                }

            }

            @Override
            public void onFailure(int errorCode, String error) {
                ReportHelper.report(ReportConstants.REQUEST_SEARCH_LOCAL_LOGIN_WITH_IDCAD_FAILED ,ReportHelper.resultParams(error, errorCode));
                // The server's error text is shown as is and the user stays on this screen.
                tipView.setText(error);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_query_all_account;
    }

    @Override
    protected void initViews() {
        // 标题
        setTitleRes(R.string.q1_query_login_account);
        setTitleBarVisible(true);

        ReportHelper.reportEvent(ReportConstants.SHOW_SEARCH_LOCAL_LOGIN_WITH_IDCAD_UI);
        idCardEdit = findViewById(R.id.et_id_card);
        tipView = findViewById(R.id.tv_tip);

        // 查询帐号
        setViewClickListener(R.id.tv_query_account, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AntiShakeUtils.isInvalidClick(v)){
                    return;
                }
                ReportHelper.reportEvent(ReportConstants.SEARCH_LOCAL_LOGIN_WITH_IDCAD_CLICK_SEARCH);
                queryAccounts();
            }
        });

        // 需要帮助
        setViewClickListener(R.id.tv_need_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AntiShakeUtils.isInvalidClick(v)){
                    return;
                }
                ReportHelper.reportEvent(ReportConstants.SEARCH_LOCAL_LOGIN_WITH_IDCAD_CLICK_NEED_HELP);
                SdkManager.navigator().showHelp();
            }
        });

        // Clearing the tip on each edit removes a stale error once the user starts correcting the
        // number.
        idCardEdit.getEditText().addTextChangedListener(new TextWatcher() {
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
    }

}
