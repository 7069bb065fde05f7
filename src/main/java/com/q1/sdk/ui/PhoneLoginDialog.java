/*
 * Shows the phone-number and SMS-code login screen and runs its whole flow from the views of one
 * layout. initView finds the views, uses the login config to choose between a back arrow and a
 * logo, pre-fills the phone field and attaches every listener. The get-code button leads to
 * requestVerifyCode and the login button to login. Both validate through checkPhoneInput and
 * checkPhoneFormat, then pass the encrypted number to SdkRequestHelper. The number used for the
 * last code request is stored, and fillSavedPhone puts it back on the next open unless a jump
 * builder supplies an account.
 */
package com.q1.sdk.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.ProtocolTextView;

/**
 * 手机号登录/注册对话框
 */

public class PhoneLoginDialog extends BaseDialog {
    private TextView tipText;
    private TextView loginText;
    private LineEditText phoneEdit;
    private LineEditText codeEdit;
    private Button loginButton;
    private Button getCodeButton;
    private TextView versionText;
    //登录配置
    private ConfigManager loginConfig;
    private CheckBox agreeCheckBox;
    private ProtocolTextView protocolText;
    /**
     * Last phone text read from phoneEdit. It is re-read at the start of login, checkPhoneInput
     * and requestVerifyCode rather than kept in step with typing.
     */
    private String phoneNumber;

    private RelativeLayout protocolLayout;
    private ImageView backImage, closeImage, logoImage;
    /**
     * Null when the no-argument constructor is used; when set, its account replaces the saved
     * phone in fillSavedPhone.
     */
    private JumpBuilder jumpBuilder;
    //登录页面跳转
    private LoginNavigator loginNavigator;
    /**
     * Loaded from config in initView; when false the protocol row is hidden and login skips the
     * checkbox test.
     */
    boolean agreementRequired = false;
    //是否开启一键登录
    private boolean oneKeyEnabled;

    public PhoneLoginDialog() {
    }

    public PhoneLoginDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.phone_login_dialog;
    }

    @Override
    protected void initView() {
        SdkManager.getOneKeyLoginManager().prepare();
        //手机短信验证码登录页面展示
        ReportHelper.reportEvent(ReportConstants.SHOW_PHONE_LOGIN_UI);

        loginConfig = SdkManager.getConfigManager();
        loginNavigator = SdkManager.getLoginNavigator();
        oneKeyEnabled = SdkManager.getOneKeyLoginManager().isEnabled();

        loginButton = findViewById(R.id.btn_login);
        protocolText = findViewById(R.id.tv_protocol);
        agreeCheckBox = findViewById(R.id.checkbox_agree);
        phoneEdit = findViewById(R.id.edit_phone_number);
        codeEdit = findViewById(R.id.edit_code);
        getCodeButton = findViewById(R.id.btn_get_code);
        loginText = findViewById(R.id.tv_login);
        tipText = findViewById(R.id.tv_tip);
        versionText = findViewById(R.id.tv_ver);
        protocolLayout = findViewById(R.id.rl_protocol);
        closeImage = findViewById(R.id.iv_login_close);
        backImage = findViewById(R.id.iv_login_back);
        logoImage = findViewById(R.id.iv_login_logo);

        /*设置logo*/
        boolean hasPrevPage = oneKeyEnabled && loginConfig.hasOneKeyLoginPage()
                || loginConfig.hasLoginSelectPage() || loginConfig.hasThirdPartyLoginPage()
                || loginConfig.needAccountLogin() || loginConfig.hasGuestLoginPage()
                || loginConfig.hasQuickLoginPage();

        if (hasPrevPage) {
            //有前一个登录页
            backImage.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
        } else {
            logoImage.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.GONE);
            // The logo is loaded from the config URL only on the no-previous-page path.
            Q1Utils.getBitmap(loginConfig.getLogoUrl(), logoImage);
        }

        /*是否显示关闭按钮*/
        if (loginConfig.isShowCloseButton()) {
            closeImage.setVisibility(View.VISIBLE);
        } else {
            closeImage.setVisibility(View.GONE);
        }

        // Must run after phoneEdit has been found, since it writes into that field.
        fillSavedPhone();

        /*协议是否强制勾选*/
        agreementRequired = loginConfig.isPolicyCheckRequired();
        if (agreementRequired) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }

        //sdk版本号
        versionText.setText(Q1Utils.getVersion());

        //只允许输入数字
        phoneEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        //记录当前登录页：手机验证码登录/注册
        SpUtils.putInt("q1_login_page", 1);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEvent(ReportConstants.PHONE_CLICK_BACK_ONEKEY);

                // When the one-key page is available, this dialog closes before that page is
                // shown. The showPreviousLogin path leaves closing to the navigator.
                if (oneKeyEnabled && loginConfig.hasOneKeyLoginPage()) {
                    //有一键登录页
                    onCloseAction();
                    loginNavigator.showOneKeyLogin();
                } else {
                    loginNavigator.showPreviousLogin();
                }
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEvent(ReportConstants.PHONE_CLICK_CLOSE);
                // Reports a cancelled login with code 1000 and no data before the dialog closes.
                CallbackManager.getInstance().onLoginResult(
                        1000, null,
                        ResUtils.getString(R.string.q1_login_response_cancal)
                );
                onCloseAction();
            }
        });
        // The checkbox starts from the stored policy flag, and each toggle writes it back, so the
        // choice carries over to later dialogs.
        agreeCheckBox.setChecked(Q1SpUtils.hasPolicy());
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Q1SpUtils.savePolicy(isChecked);
            }
        });
        protocolText.setCheckBox(agreeCheckBox);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = phoneEdit.getText();
                // An 11-digit number is masked with getStarMobile before it is reported; any other
                // input is reported as typed.
                if (MatcherUtils.isNumber11(mobile)) {
                    mobile = StringUtil.getStarMobile(mobile);
                }
                ReportHelper.report(ReportConstants.PHONE_CLICK_CAPTCHA, ReportParamsBuilder.build(ReportConstants.MOBILE, mobile));

                requestVerifyCode();
            }
        });
        phoneEdit.setFocusChangeListener(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean isFocus) {
                // Format is checked when the field loses focus, so a bad number shows a tip before
                // either button is pressed. An empty field passes this check.
                if (!isFocus) {
                    checkPhoneFormat();
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = phoneEdit.getText();
                if (MatcherUtils.isNumber11(mobile)) {
                    mobile = StringUtil.getStarMobile(mobile);
                }
                ReportHelper.report(ReportConstants.PHONE_CLICK_LOGIN, ReportParamsBuilder.build(ReportConstants.MOBILE, mobile));

                login();
            }
        });
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginNavigator.showAccountLogin();
            }
        });
    }

    /**
     * 手机号登录
     */
    private void login() {
        phoneNumber = phoneEdit.getText();
        String verCode = codeEdit.getText();
        // Checks run in a fixed order: phone, code not empty, agreement, then network. The first
        // failure returns; the first three each show their own tip.
        if (!checkPhoneInput()) {
            return;
        }
        //检测验证码
        if (TextUtils.isEmpty(verCode)) {
            showTip(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }
        //协议是否勾选
        if (agreementRequired) {
            if (!agreeCheckBox.isChecked()) {
                showTip(ResUtils.getString(R.string.q1_user_agreement));
                return;
            }
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        // The callback carries the phone as user name, an empty password and login type 1.
        DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                .userName(phoneNumber)
                .passWord("")
                .loginType(1).build();

        // Only the phone is encrypted; the verification code is sent as typed.
        SdkRequestHelper.loginByPhone(CredentialHelper.encrypt(phoneNumber), verCode, false, 4, callback);
    }

    /**
     * 填充上次填写的手机号
     */
    private void fillSavedPhone() {
        String savedPhone = Q1SpUtils.getSavePhone();
        if (!TextUtils.isEmpty(savedPhone)) {
            // The saved phone is written first, so a non-null jumpBuilder always overwrites it
            // with its account.
            phoneEdit.getEditText().setText(savedPhone);
        }
        if (this.jumpBuilder != null) {
            phoneEdit.getEditText().setText(jumpBuilder.getAccount());
        }
        // Moves the cursor to the end of whatever text ended up in the field, including empty
        // text.
        phoneEdit.getEditText().setSelection(phoneEdit.getEditText().getText().length());
    }

    /**
     * Returns false with the "enter phone number" tip on empty input; otherwise the result depends
     * on checkPhoneFormat.
     */
    private boolean checkPhoneInput() {
        phoneNumber = phoneEdit.getText();
        //检测手机号
        if (TextUtils.isEmpty(phoneNumber)) {
            showTip(ResUtils.getString(R.string.q1_enter_phone_number));
            return false;
        }
        return checkPhoneFormat();
    }

    /**
     * 检测手机号格式
     */
    private boolean checkPhoneFormat() {
        // Empty text returns true here, so the focus-loss check stays silent; callers report the
        // empty case themselves.
        if (!TextUtils.isEmpty(phoneEdit.getText()) && !MatcherUtils.isNumber11(phoneEdit.getText())) {
            showTip(ResUtils.getString(R.string.q1_phone_number_format_error));
            return false;
        }
        return true;
    }

    /**
     * 手机登录时 - 请求验证码
     */
    private void requestVerifyCode() {
        phoneNumber = phoneEdit.getText();
        // This empty test gives the same tip checkPhoneInput would, so an empty field stops here
        // before checkPhoneInput runs.
        if (TextUtils.isEmpty(phoneNumber)) {
            showTip(ResUtils.getString(R.string.q1_enter_phone_number));
            return;
        }
        if (!checkPhoneInput()) {
            return;
        }

        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }

        // The get-code button, tip text and login text views are handed to the code callback along
        // with request type 1.
        SdkRequestHelper.sendCaptcha(CredentialHelper.encrypt(phoneNumber), 1, new DefaultCodeCallback(1, getCodeButton, tipText, loginText));

        // Stored whenever all checks pass and sendCaptcha has been called; fillSavedPhone reads it
        // on the next open.
        Q1SpUtils.savePhone(phoneNumber); // 记录上次验证码手机号
    }
}
