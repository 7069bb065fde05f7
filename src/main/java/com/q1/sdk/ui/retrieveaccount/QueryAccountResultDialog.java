/*
 * Shows the accounts found during account retrieval and sends the user on from the one they pick.
 * The jumpType carried by the incoming JumpBuilder selects the behaviour: 1, set by the
 * phone-and-code query, logs in directly with the stored mobile and captcha; 2 forwards to the
 * login screen that matches the account's login type when that login is enabled in config; 3, set
 * by the ID-card query, forwards by the shape of the user name. The reset-password action copies
 * the query data and the same jumpType into a new builder for the reset screen. initViews hands
 * the list and the type to QueryAccountAdapter and installs the click listener that drives both
 * actions.
 */
package com.q1.sdk.ui.retrieveaccount;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.adapter.QueryAccountAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.RetrieveAccountEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

/**
 *
 * @description <p>
 *  找回帐号时查询到的帐号结果列表：根据手机号验证码查询，或者根据身份证号查询
 *
 *
 */
public class QueryAccountResultDialog extends BaseDialog {

    private TextView titleText;
    private ListView listView;
    private QueryAccountAdapter adapter;
    /**
     * Config manager assigned in initViews; loginAccount reads it only on the jumpType 2 path,
     * which relies on initViews having run first.
     */
    private ConfigManager loginChecker;
    /**
     * Supplied by the screen that opened this dialog; holds jumpType and the account list, and on
     * the phone path also the mobile and captcha.
     */
    private JumpBuilder jumpBuilder;

    public QueryAccountResultDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
    }

    /**
     * A jumpType other than 1, 2 or 3 falls through every branch, so the click does nothing beyond
     * the log line.
     */
    private void loginAccount(RetrieveAccountEntity accountEntity) {
        Q1LogUtils.d("accountEntity:" + accountEntity.toString());

        /**
         * 用戶輸入手機號獲取帳號列表情況
         */
        if (jumpBuilder.getJumpType() == 1) {
            // Logs in as the chosen account using the encrypted mobile and the captcha kept from
            // the earlier query, together with the same constant 7 that the query sent.
            SdkRequestHelper.loginByRetrieveCaptcha(accountEntity.getUserID(),
                    accountEntity.getUserName(),
                    CredentialHelper.encrypt(jumpBuilder.getMobile()),
                    jumpBuilder.getCaptcha(),
                    7,
                    new InnerCallback<LoginEntity>() {
                        @Override
                        public void onSuccess(LoginEntity loginEntity, String msg) {

                            ReportHelper.report(ReportConstants.REQUEST_CHECK_CAPTCHA_LOGIN_SUC, ReportHelper.resultParams(msg, 0));
                            // The user info is refreshed from the login response first, because
                            // the history entry and the success navigation read it back from
                            // userManager.
                            SdkManager.userManager().refreshUserInfo(loginEntity);
                            UserInfo userInfo = SdkManager.userManager().getUserInfo();

                            // Saved to account history with an empty string and the value 2,
                            // taking the name from the refreshed user info.
                            SdkManager.accountHistory().saveAccount(userInfo.getUserName(), "", 2, userInfo);
                            SdkManager.navigator().onLoginSuccess();
                        }

                        @Override
                        public void onFailure(int errorCode, String error) {
                            ReportHelper.report(ReportConstants.REQUEST_CHECK_CAPTCHA_LOGIN_FAILED, ReportHelper.resultParams(error, errorCode));
                            // Error code 1004 sends the user to account login prefilled with this
                            // account's name; any other code shows the server message and leaves
                            // the list open.
                            if (errorCode == 1004) {
                                // This local builder shadows the field, so the field keeps the
                                // query data.
                                JumpBuilder jumpBuilder = new JumpBuilder().build();
                                jumpBuilder.account(accountEntity.getUserName());
                                SdkManager.navigator().showAccountLogin(jumpBuilder);
                            } else {
                                showTip(error);
                            }
                        }
                    });

        } else if (jumpBuilder.getJumpType() == 2) {
            /**
             * 按帐号的登录类型跳转到对应的登录界面
             */
            JumpBuilder jumpBuilder = new JumpBuilder().build();
            // Checked in order: type 2 goes to account login with name and pwd; type 1 with an
            // isNumber11 name goes to phone login; type 3 with an isNumber11 name opens one-key
            // login. A case whose login is disabled or unavailable, such as type 1 with phone
            // login off, leaves the click without effect.
            if (accountEntity.getLoginType() == 2 && loginChecker.isAccountLoginEnabled()) {
                jumpBuilder.setAccount(accountEntity.getUserName());
                jumpBuilder.setOldPass(accountEntity.getPwd());
                SdkManager.navigator().showAccountLogin(jumpBuilder);
            } else if (accountEntity.getLoginType() == 1 && MatcherUtils.isNumber11(accountEntity.getUserName()) && loginChecker.isPhoneLoginEnabled()) {
                jumpBuilder.setAccount(accountEntity.getUserName());
                SdkManager.navigator().showPhoneLogin(jumpBuilder);
            } else if (accountEntity.getLoginType() == 3 && MatcherUtils.isNumber11(accountEntity.getUserName())) {
                if (SdkManager.oneKeyLogin().isAvailable() && loginChecker.isOneKeyLoginEnabled()) {
                    SdkManager.navigator().showOneKeyLogin();
                }
            }
        } else if (jumpBuilder.getJumpType() == 3) {
            /**
             * 根据身份证号找回账号的逻辑
             * 这里要根据账号类型跳转到不同的界面
             */
            JumpBuilder jumpBuilder = new JumpBuilder().build();
            // On the ID-card path the user name alone decides: an isNumber11 name goes to phone
            // login, anything else to account login with the stored pwd.
            if (MatcherUtils.isNumber11(accountEntity.getUserName())) {
                jumpBuilder.setAccount(accountEntity.getUserName());
                SdkManager.navigator().showPhoneLogin(jumpBuilder);
            } else {
                jumpBuilder.setAccount(accountEntity.getUserName());
                jumpBuilder.setOldPass(accountEntity.getPwd());
                SdkManager.navigator().showAccountLogin(jumpBuilder);
            }


        }
    }


    /**
     * Mobile and captcha come from the query builder; the ID-card query never sets them, so for
     * jumpType 3 the reset screen gets whatever the builder holds when unset.
     */
    private void jumpToResetPassword(RetrieveAccountEntity accountEntity) {
        JumpBuilder resetBuilder = new JumpBuilder().build();
        resetBuilder.captcha(jumpBuilder.getCaptcha());
        resetBuilder.account(accountEntity.getUserName());
        resetBuilder.mobile(jumpBuilder.getMobile());
        resetBuilder.userId(accountEntity.getUserID());
        resetBuilder.setJumpType(jumpBuilder.getJumpType());
        SdkManager.navigator().showResetPassword(resetBuilder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_query_account_result;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_query_account_result);
        setTitleBarVisible(true);

        ReportHelper.reportEvent(ReportConstants.SHOW_SEARCH_ACCOUNT_UI);
        titleText = findViewById(R.id.tv_name);
        listView = findViewById(R.id.listview);
        loginChecker = SdkManager.config();

        adapter = new QueryAccountAdapter(getContext());
        listView.setAdapter(adapter);

        Q1LogUtils.d("jump:" + jumpBuilder.getJumpType() + ",");
        // Only the phone path has a number to show; it is masked by StringUtil.getStarMobile
        // before being formatted into the title string.
        if (jumpBuilder.getJumpType() == 1) {
            titleText.setText(String.format(ResUtils.getString(R.string.q1_all_account_phone), StringUtil.getStarMobile(jumpBuilder.getMobile())));
        } else {
            titleText.setText(ResUtils.getString(R.string.q1_all_account_other));
        }

        // The adapter receives the type as well, so list rows can differ between the phone and
        // ID-card paths.
        adapter.setData(jumpBuilder.getAccountList(), jumpBuilder.getJumpType());
        adapter.setListener(new QueryAccountAdapter.OnAccountClickListener() {
            @Override
            public void onLoginClick(View v, RetrieveAccountEntity accountEntity) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                // Reports the chosen account name and user id before routing, so the event is sent
                // even when no branch in loginAccount acts.
                ReportHelper.report(ReportConstants.SEARCH_ACCOUNT_CLICK_LOGIN, ReportParamsBuilder.create().put(ReportConstants.ACCOUNT, accountEntity.getUserName()).put(ReportConstants.USERID, accountEntity.getUserID()).build());
                loginAccount(accountEntity);
            }

            @Override
            public void onResetPasswordClick(View v,  final RetrieveAccountEntity accountEntity) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.reportEvent(ReportConstants.SEARCH_ACCOUNT_CLICK_RESET_PWD);
                jumpToResetPassword(accountEntity);
            }
        });
    }


}
