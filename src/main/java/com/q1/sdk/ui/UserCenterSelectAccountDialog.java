/*
 * Shows the saved accounts as a list and lets the player switch into one of them, start a new
 * login, or delete an entry. Tapping an entry first clears anti-addiction timers, jump state and
 * the float window, then picks a login path from the entry's stored login type and whether a
 * password was saved. Deleting goes through a confirm dialog that removes the account from the
 * store and reloads the list. The managers are taken from SdkManager in initViews, and the click
 * handlers use them later.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.AccountListAdapter;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.HistoryAccountEntity;
import com.q1.sdk.manager.AccountStore;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.helper.AddictionManager;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.slidinglist.ListViewCompat;

public class UserCenterSelectAccountDialog extends BaseDialog {

    public static final String TAG = UserCenterSelectAccountDialog.class.getSimpleName();

    /**
     * Created in initViews; the delete confirm path checks it for null before reloading the data.
     */
    private AccountListAdapter accountAdapter;
    private LoginNavigator navigator;
    private AccountStore accountStore;
    /**
     * Replaced by each showDeleteConfirm call, so it always holds the most recent confirm dialog.
     */
    private ConfirmAndCancelDialog confirmDialog;
    private ConfigManager userConfig;

    /**
     * Builds a new confirm dialog each time and keeps it in confirmDialog, which rebindConfirmKeys
     * later uses, so that method only works after this has run once.
     */
    private void showDeleteConfirm(final AccountInfo.Account account) {
        String deleteAccountTip = String.format(ResUtils.getString(R.string.q1_delete_account_tip), account.getUsername());
        String confirmText = ResUtils.getString(R.string.q1_confirm_delete);
        String cancelText = ResUtils.getString(R.string.q1_cancel);

        confirmDialog = new ConfirmAndCancelDialog(deleteAccountTip, confirmText, cancelText);
        confirmDialog.setOnConfirmAndCancelClickListener(new ConfirmAndCancelDialog.OnConfirmAndCancelClickListener() {
            @Override
            public void onConfirmClick(View v) {
                // The list is then reloaded from the store's history rather than changed in place,
                // so what the adapter shows matches what deleteAccount left behind.
                accountStore.deleteAccount(account);
                if (accountAdapter != null) {
                    accountAdapter.setData(SdkManager.getAccountStore().getHistoryAccounts());
                }
                // Both buttons rebind key handling on the confirm dialog once a choice has been
                // made.
                rebindConfirmKeys();
            }

            @Override
            public void onCancelClick(View v) {
                rebindConfirmKeys();
            }
        });
        confirmDialog.show();
    }

    private void resetFloatWindow() {
        SdkManager.getFloatWindowManager().reset();
    }

    private void rebindConfirmKeys() {
        confirmDialog.bindKeyListener();
    }

    @Override
    protected void initViews() {
        navigator = SdkManager.getLoginNavigator();
        accountStore = SdkManager.getAccountStore();
        userConfig = SdkManager.getConfigManager();

        initFullScreen();
        setTitleBarVisible(true);
        setBackButtonVisible(false);
        setTitleRes(R.string.q1_select_account);

        TextView newAccountLogin = findViewById(R.id.tv_new_account_login);
        final ListViewCompat accountListView = findViewById(R.id.listview_account);
        accountAdapter = new AccountListAdapter(getContext());
        // The adapter is filled from the store before the list gets the adapter, so the first
        // layout already has every saved account.
        accountAdapter.setData(SdkManager.getAccountStore().getHistoryAccounts());
        accountListView.setAdapter(accountAdapter);
        bindKeyListener();

        newAccountLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is closed and the float window reset before the login screen opens
                // and the switch callback fires; logout runs last, after the callback.
                onCloseAction();
                resetFloatWindow();
                navigator.showLogin();
                CallbackManager.getInstance().onSwitchAccountCallback();
                SdkManager.getUserManager().logout();
            }
        });

        //返回事件
        if (getTitleView() != null) {
            getTitleView().setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackAction();
                }
            });
        }
        accountAdapter.setListener(new AccountListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View v, HistoryAccountEntity account) {
                // These resets run before the network check, so a tap while offline still stops
                // the schedule, clears the flags and resets the float window, but no login is
                // started.
                AddictionManager.getInstance().stopSchedule();
                AddictionManager.getInstance().clearRestFlags();
                CommConstants.clearJumpState();
                resetFloatWindow();
                if (!NetworkChecker.isNetworkAvailable()) {
                    return;
                }
                CallbackManager.getInstance().onSwitchAccountCallback();
                //使用登录类型判断
                int loginType = account.historyAccount.getLoginType();
                Log.e("onItemClick", "loginType:" + loginType);
                // A guest entry with no saved password logs in again as a guest, without showing
                // any screen.
                if (loginType == 4 && TextUtils.isEmpty(account.historyAccount.getPassword())) {
                    DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                            .loginType(4)
                            .build();
                    SdkRequestHelper.loginAsGuest(callback);
                    return;
                }
                if (loginType == 2 && userConfig.isAccountLoginEnabled() && !TextUtils.isEmpty(account.historyAccount.getPassword())) {
                    //帐号密码登录类型
                    DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                            .userName(account.historyAccount.getUsername())
                            .passWord(account.historyAccount.getPassword())
                            .loginType(2)
                            .build();

                    // Username and password are passed through CredentialHelper.encrypt, while the
                    // callback gets the plain values.
                    SdkRequestHelper.loginByAccount(CredentialHelper.encrypt(account.historyAccount.getUsername()), CredentialHelper.encrypt(account.historyAccount.getPassword()), callback);
                    return;
                }
                // Quick login opens only if the manager reports it available, the config enables
                // it, and the entry has type 3; otherwise the next checks run.
                if (SdkManager.getQuickLoginManager().isAvailable() && userConfig.isQuickLoginEnabled() && loginType == 3) {
                    navigator.showQuickLogin();
                    return;
                }
                // A type 1 entry goes to phone login only if isNumber11 accepts the username. That
                // number is saved with Q1SpUtils.savePhone before the phone screen opens.
                if (loginType == 1 && MatcherUtils.isNumber11(account.historyAccount.getUsername())) {
                    //本机号码登录类型
                    Q1SpUtils.savePhone(account.historyAccount.getUsername());
                    navigator.showPhoneLogin();
                    return;
                }
                // Each of types 8 and 7 needs its own config flag; with the flag off the entry
                // drops to the account login screen.
                if (loginType == 8 && userConfig.isQqLoginEnabled()) {
                    SdkManager.getUserManager().loginByQq(0);
                    return;
                }
                if (loginType == 7 && userConfig.isWxLoginEnabled()) {
                    SdkManager.getUserManager().loginByWechat();
                    return;
                }
                // Fallback for every case the checks above did not catch, including unknown login
                // types.
                navigator.showAccountLogin();
            }

            @Override
            public void onDeleteClick(View view, HistoryAccountEntity account) {
                //删除操作
                int position = accountListView.getPositionForView(view);
                if (position != -1) {
                    accountAdapter.notifyDataSetChanged();
                    showDeleteConfirm(account.historyAccount);
                }
                Log.e(TAG, "onClick v=" + view);
            }

            @Override
            public void onSecondaryClick(View view, HistoryAccountEntity account) {
            }

        });
        // An empty click listener on the root takes touches on the dialog body, so they do nothing
        // here.
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 阻断事件
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_account;
    }
}
