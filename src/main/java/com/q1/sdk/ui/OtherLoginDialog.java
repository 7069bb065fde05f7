/*
 * Builds the login-method chooser from ConfigManager flags. Each login option and icon is shown or
 * hidden by its own flag, and the close button, logo and policy row follow theirs. When no
 * account-type option is enabled, the third-party icons switch to large images. Most taps send a
 * ReportHelper event, then either open another screen through LoginNavigator or start a login
 * request. Guest, WeChat and QQ logins, and account or quick login in login mode 2, need a checked
 * policy box when the config asks for one, plus an available network.
 */
package com.q1.sdk.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.ProtocolTextView;

public class OtherLoginDialog extends BaseDialog {

    private Bitmap logoBitmap = null;

    private ConfigManager config;
    private LoginNavigator loginController;
    private ImageView logoView;
    ImageView wxIcon;
    ImageView qqIcon;
    ImageView extraIconOne;
    ImageView extraIconTwo;
    private LinearLayout quickLoginLayout;
    private LinearLayout guestLoginLayout;
    private LinearLayout accountLoginLayout;
    private LinearLayout phoneLoginLayout;
    private LinearLayout thirdViewLayout;
    private RelativeLayout protocolLayout;
    private CheckBox policyCheckBox;
    private ProtocolTextView protocolText;
    private ImageView closeButton;
    private TextView versionText;
    LinearLayout thirdPartyLayout;
    /**
     * Read once in initViews; every guarded click handler checks it together with policyCheckBox.
     */
    boolean needPolicyCheck = false;


    private static void setViewVisibility(View view, int visibility) {

        view.setVisibility(visibility);


    }

    @Override
    protected void initViews() {

        // Reported each time the views are built.
        ReportHelper.report(ReportConstants.SHOW_OTHER_LOGIN_UI);
        guestLoginLayout = findViewById(R.id.ly_guest_login);
        accountLoginLayout = findViewById(R.id.ly_user_login);
        phoneLoginLayout = findViewById(R.id.ly_phone_login);
        quickLoginLayout = findViewById(R.id.ly_quick_login);
        closeButton = findViewById(R.id.iv_close);
        thirdViewLayout = findViewById(R.id.ly_third_view);
        protocolText = findViewById(R.id.tv_protocol);
        protocolLayout = findViewById(R.id.rl_protocol);
        logoView = findViewById(R.id.iv_logo);
        versionText = findViewById(R.id.tv_ver);
        thirdPartyLayout = findViewById(R.id.ly_third_login);
        wxIcon = findViewById(R.id.iv_wx);
        qqIcon = findViewById(R.id.iv_qq);
        extraIconOne = findViewById(R.id.iv_1);
        extraIconTwo = findViewById(R.id.iv_2);

        config = SdkManager.getConfigManager();
        loginController = SdkManager.getLoginNavigator();
        versionText.setText(Q1Utils.getVersion());
        Q1LogUtils.d("close:" + config.isShowCloseButton());
        //判断是否显示第三方登录
        if (config.isWxLoginEnabled() || config.isQqLoginEnabled()) {
            thirdPartyLayout.setVisibility(View.VISIBLE);
        } else {
            thirdPartyLayout.setVisibility(View.GONE);
        }

        needPolicyCheck = config.isPolicyCheckRequired();

        // 没有任何账号类登录方式时，第三方图标使用大图
        if (!config.isAccountLoginEnabled() && !config.isPhoneLoginEnabled()
                && !config.isGuestLoginEnabled() && !config.isQuickLoginEnabled()) {
            // With no account-type option, the row of account buttons is removed and the icons
            // swap to their large images.
            thirdViewLayout.setVisibility(View.GONE);

            wxIcon.setImageResource(R.mipmap.max_wx_icon);
            qqIcon.setImageResource(R.mipmap.max_qq_icon);
            extraIconOne.setVisibility(View.GONE);
            extraIconTwo.setVisibility(View.GONE);
        } else {
            thirdViewLayout.setVisibility(View.VISIBLE);

            qqIcon.setImageResource(R.mipmap.min_qq_icon);
            wxIcon.setImageResource(R.mipmap.min_wx_icon);
            // INVISIBLE keeps the spare icon slots taking up space in the small-icon row, while
            // GONE in the branch above removes them.
            extraIconOne.setVisibility(View.INVISIBLE);
            extraIconTwo.setVisibility(View.INVISIBLE);
        }
        if (config.isShowCloseButton()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        //logo的动态显示
        if (config.isShowLogo()) {
            logoView.setVisibility(View.VISIBLE);
            Q1LogUtils.d("needShowLogoDisplay" + config.getLogoUrl());
            // The image is fetched only for a non-empty URL; otherwise the view is shown with what
            // the layout sets.
            if (!TextUtils.isEmpty(config.getLogoUrl())) {
                Q1Utils.getBitmap(config.getLogoUrl(), logoView);
            }
        } else {
            logoView.setVisibility(View.GONE);
        }
        //显示那个登录按钮

        if (config.isAccountLoginEnabled()) {
            setViewVisibility(accountLoginLayout, View.VISIBLE);
        } else {
            setViewVisibility(accountLoginLayout, View.GONE);
        }
        if (config.isPhoneLoginEnabled()) {
            setViewVisibility(phoneLoginLayout, View.VISIBLE);
        } else {
            setViewVisibility(phoneLoginLayout, View.GONE);
        }


        if (config.isGuestLoginEnabled()) {
            setViewVisibility(guestLoginLayout, View.VISIBLE);
        } else {
            setViewVisibility(guestLoginLayout, View.GONE);
        }
        if (config.isQuickLoginEnabled()) {
            setViewVisibility(quickLoginLayout, View.VISIBLE);
        } else {
            setViewVisibility(quickLoginLayout, View.GONE);
        }
        // These run after the image choice, so a disabled WeChat or QQ icon is removed whatever
        // image it was given.
        if (config.isWxLoginEnabled()) {
            setViewVisibility(wxIcon, View.VISIBLE);
        } else {
            setViewVisibility(wxIcon, View.GONE);
        }
        if (config.isQqLoginEnabled()) {
            setViewVisibility(qqIcon, View.VISIBLE);
        } else {
            setViewVisibility(qqIcon, View.GONE);
        }
        // Without a required check, the policy row is hidden and the box never blocks a login.
        if (needPolicyCheck) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
        // Found here, before any listener that reads it is registered.
        policyCheckBox = findViewById(R.id.checkbox);
        guestLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.OTHER_CLICK_VISITOR_LOGIN);
                // Policy box first, with a tip, then network; either failure returns before any
                // login state is touched. Here the report is sent before these guards, while
                // WeChat and QQ report only after passing them.
                if (needPolicyCheck && !policyCheckBox.isChecked()) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }
                if (!NetworkChecker.isNetworkAvailable()) {
                    return;
                }
                // Guest login state is prepared before the request, whose callback is built with
                // loginType 4.
                SdkManager.getLoginFlowManager().prepareGuestLogin();

                SdkRequestHelper.loginAsGuest(new DefaultLoginCallback.Builder().loginType(4).build());
            }
        });
        accountLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.OTHER_CLICK_ACCOUNT_LOGIN);
                // Passes 2; handleLoginType treats any value other than 1 as account login.
                handleLoginType(2);

            }
        });
        phoneLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportHelper.report(ReportConstants.OTHER_CLICK_PHONE_LOGIN);
                // Opens phone login directly, with no policy or network check here.
                loginController.showPhoneLogin();

            }
        });


        quickLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.OTHER_CLICK_QUICK_LOGIN);
                handleLoginType(1);


            }
        });
        // The box starts from the saved consent, and every change is saved at once, so the choice
        // carries over to the next time the dialog opens.
        policyCheckBox.setChecked(Q1SpUtils.hasPolicy());
        protocolText.setCheckBox(policyCheckBox);
        policyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Q1SpUtils.savePolicy(isChecked);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportHelper.report(ReportConstants.OTHER_CLICK_CLOSE);
                // The login callback receives code 1000 with the cancel message before the dialog
                // closes.
                CallbackManager.getInstance().onLoginResult(1000, null, ResUtils.getString(R.string.q1_login_response_cancal));
                onCloseAction();

            }
        });
        wxIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two guards as guest login, in the same order.
                if (needPolicyCheck && !policyCheckBox.isChecked()) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }
                if (!NetworkChecker.isNetworkAvailable()) {
                    return;
                }
                ReportHelper.report(ReportConstants.OTHER_CLICK_WX_LOGIN);
                SdkManager.getThirdLoginManager().loginByWechat();
            }
        });
        qqIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needPolicyCheck && !policyCheckBox.isChecked()) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }
                if (!NetworkChecker.isNetworkAvailable()) {
                    return;
                }
                ReportHelper.report(ReportConstants.OTHER_CLICK_QQ_LOGIN);
                SdkManager.getThirdLoginManager().loginByQq(0);
            }
        });

    }

    /**
     * In login mode 2, both quick and account taps go to OAuth login after the policy and network
     * guards. In any other mode, 1 opens quick login and every other value opens account login.
     * For example, mode 1 with loginType 2 opens account login with no guard at all.
     */
    private void handleLoginType(int loginType) {
        if(config.getLoginMode() == 2){


            if (needPolicyCheck && !policyCheckBox.isChecked()) {
                Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_user_agreement));
                return;
            }
            if (!NetworkChecker.isNetworkAvailable()) {
                return;
            }
            SdkManager.getLoginFlowManager().startOauthLogin();
        } else{
            if (loginType == 1) {

                loginController.showQuickLogin();
            } else {
                loginController.showAccountLogin();
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_other_login;
    }


}
