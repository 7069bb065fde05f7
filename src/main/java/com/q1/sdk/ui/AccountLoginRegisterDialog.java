package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.PasswordEditText;
import com.q1.sdk.widget.ProtocolTextView;

import java.util.Random;

/**
 * 账号密码登录/注册对话框
 */
public class AccountLoginRegisterDialog extends BaseDialog {

    private LineEditText accountEdit;
    private PasswordEditText passwordEdit;
    private CheckBox agreeCheckBox;
    private LoginNavigator navigator;
    private JumpBuilder jumpBuilder;
    private boolean agreementRequired;
    /**
     * Register mode reads and stores the agreement box under its own key; login mode uses the
     * policy key shared with the other login dialogs.
     */
    private boolean registerMode;

    public AccountLoginRegisterDialog() {
    }

    public AccountLoginRegisterDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_account_login;
    }

    @Override
    protected void initViews() {
        ConfigManager config = SdkManager.getConfigManager();
        navigator = SdkManager.getLoginNavigator();
        accountEdit = findViewById(R.id.edit_account);
        passwordEdit = findViewById(R.id.edit_pass);
        agreeCheckBox = findViewById(R.id.checkbox_agree);
        passwordEdit.init();

        setTitleBarVisible(true);
        // Back only makes sense when another login page lies under this one.
        setBackButtonVisible(navigator.hasMultipleDialogs());
        setCloseVisible(config.isShowCloseButton());
        setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports a cancelled login (code 1000) to the login callback before the
                // dialog goes away.
                CallbackManager.getInstance().onLoginResult(1000, null, ResUtils.getString(R.string.q1_login_response_cancal));
                onCloseAction();
            }
        });

        // When the agreement is not required, the row is hidden and checkAgreement ignores the
        // box's state.
        agreementRequired = config.isPolicyCheckRequired();
        findViewById(R.id.rl_protocol).setVisibility(agreementRequired ? View.VISIBLE : View.GONE);
        ((ProtocolTextView) findViewById(R.id.tv_protocol)).setCheckBox(agreeCheckBox);
        // The value is written to the key of the current mode. setRegisterMode therefore sets
        // registerMode before it changes the box, or the old mode's key would receive the new
        // mode's value.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (registerMode) {
                    Q1SpUtils.saveRegisterIsChecked(isChecked);
                } else {
                    Q1SpUtils.savePolicy(isChecked);
                }
            }
        });

        fillAccount();
        //记录当前登录页：账号登录/注册
        SpUtils.putInt("q1_login_page", 2);
        // The dialog always opens in login mode, which loads the box from the shared policy key.
        setRegisterMode(false);

        setViewClickListener(R.id.btn_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        setViewClickListener(R.id.btn_register, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        setViewClickListener(R.id.tv_register, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRegisterMode(true);
            }
        });
        setViewClickListener(R.id.tv_to_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRegisterMode(false);
            }
        });
        setViewClickListener(R.id.tv_random_register, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                randomRegister();
            }
        });
        setViewClickListener(R.id.tv_phone_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.showPhoneLogin();
            }
        });
        setViewClickListener(R.id.tv_forget_pass, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.showRetrievePassDialog(accountEdit.getText());
            }
        });
        setViewClickListener(R.id.tv_find_account, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.showRetrieveAccountWayDialog(0);
            }
        });
    }

    /**
     * A caller's builder wins; otherwise the account of an unfinished registration is offered.
     */
    private void fillAccount() {
        String account = SpUtils.getString("q1_reg_account");
        String pass = SpUtils.getString("q1_reg_pass");
        // A builder replaces both stored values, even with null. A null account shows an empty
        // field, with the cursor at 0.
        if (jumpBuilder != null) {
            account = jumpBuilder.getAccount();
            pass = jumpBuilder.getOldPass();
        }
        accountEdit.getEditText().setText(account);
        accountEdit.getEditText().setSelection(accountEdit.getEditText().getText().length());
        // The password field is touched only when there is a password, so its initial content
        // stays otherwise.
        if (!TextUtils.isEmpty(pass)) {
            passwordEdit.setText(pass);
        }
    }

    private void setRegisterMode(boolean register) {
        registerMode = register;
        setTitleRes(register ? R.string.q1_account_register : R.string.q1_text_account_login);
        int loginVisibility = register ? View.GONE : View.VISIBLE;
        int registerVisibility = register ? View.VISIBLE : View.GONE;
        findViewById(R.id.btn_login).setVisibility(loginVisibility);
        findViewById(R.id.tv_register).setVisibility(loginVisibility);
        findViewById(R.id.btn_register).setVisibility(registerVisibility);
        findViewById(R.id.tv_to_login).setVisibility(registerVisibility);
        findViewById(R.id.tv_random_register).setVisibility(registerVisibility);
        agreeCheckBox.setChecked(register ? Q1SpUtils.hasRegisterIsChecked() : Q1SpUtils.hasPolicy());
    }

    /**
     * Checks run in order: account, password, agreement, network; only the first failure shows a
     * tip.
     */
    private boolean checkInput(String account, String pass) {
        if (TextUtils.isEmpty(account)) {
            showTip(ResUtils.getString(R.string.q1_enter_account));
            return false;
        }
        if (TextUtils.isEmpty(pass)) {
            showTip(ResUtils.getString(R.string.q1_enter_pass));
            return false;
        }
        return checkAgreement();
    }

    private boolean checkAgreement() {
        if (agreementRequired && !agreeCheckBox.isChecked()) {
            showTip(ResUtils.getString(R.string.q1_user_agreement));
            return false;
        }
        return NetworkChecker.isAvailable();
    }

    private void login() {
        String account = accountEdit.getText();
        String pass = passwordEdit.getText();
        if (!checkInput(account, pass)) {
            return;
        }
        // The request carries encrypted credentials, while the callback keeps the plain account
        // and password.
        DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                .userName(account)
                .passWord(pass)
                .loginType(2).build();
        SdkRequestHelper.loginByAccount(CredentialHelper.encrypt(account), CredentialHelper.encrypt(pass), callback);
    }

    private void register() {
        String account = accountEdit.getText();
        String pass = passwordEdit.getText();
        if (!checkInput(account, pass)) {
            return;
        }
        // Format rules apply only to registration. Login sends any non-empty input.
        if (!MatcherUtils.matchUserName(account)) {
            showTip(ResUtils.getString(R.string.q1_account_format_error));
            return;
        }
        // Both password checks must pass, and either failure shows the same length tip.
        if (!MatcherUtils.matchPass(pass) || !StringUtil.checkPwd(pass)) {
            showTip(ResUtils.getString(R.string.q1_six_sixteen));
            return;
        }
        sendRegister(account, pass, new DefaultLoginCallback.Builder()
                .userName(account)
                .passWord(pass)
                .loginType(5).build());
    }

    /**
     * Registers a generated account. Storage permission is asked first so that the result page
     * can save its screenshot; a refusal still registers.
     */
    private void randomRegister() {
        // Only the agreement and network are checked. The typed account and password are ignored.
        if (!checkAgreement()) {
            return;
        }
        Random random = new Random();
        // "q1" plus 8 digits in 10000000..99999999. For example, nextInt returning 2345678 gives
        // "q112345678".
        final String account = "q1" + (10000000 + random.nextInt(90000000));
        // 6 digits in 100000..999999 plus one lowercase letter. For example, 123456 and 'c' give
        // "123456c". This pair skips the format checks that register() applies.
        final String pass = Integer.toString(100000 + random.nextInt(900000)) + (char) ('a' + random.nextInt(26));
        // The pair is generated once before the request, so every permission outcome registers the
        // same account. Both kinds of denial register with isStorage false.
        navigator.requestStoragePermission(new PermissionCallback() {
            @Override
            public void onPermissionGranted(String permission) {
                randomRegister(account, pass, true);
            }

            @Override
            public void onPermissionDenied(String permission) {
                randomRegister(account, pass, false);
            }

            @Override
            public void onPermissionDeniedPermanently(String permission) {
                randomRegister(account, pass, false);
            }
        });
    }

    private void randomRegister(String account, String pass, boolean storageGranted) {
        sendRegister(account, pass, new DefaultLoginCallback.Builder()
                .userName(account)
                .passWord(pass)
                .loginType(6)
                .isStorage(storageGranted).build());
    }

    /**
     * The pair is kept until a login succeeds, so an interrupted registration is offered again
     * the next time this page opens.
     */
    private void sendRegister(String account, String pass, DefaultLoginCallback callback) {
        SdkManager.getSessionManager().saveRegisterAccount(account, pass);
        SdkRequestHelper.register(CredentialHelper.encrypt(account), CredentialHelper.encrypt(pass), callback);
    }
}
