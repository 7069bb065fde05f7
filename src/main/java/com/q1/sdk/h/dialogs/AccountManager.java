package com.q1.sdk.h.dialogs;

import android.text.TextUtils;

import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.RetrieveAccountEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.AccountStore;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.service.AccountService;
import com.q1.sdk.utils.Q1SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地登录过的账号记录, kept by the "AccountService" entry with the latest account last.
 */
public class AccountManager implements AccountStore {

    public static final String TAG = "AccountManager";

    private AccountService getService() {
        return SdkManager.getAccountService();
    }

    private static List<AccountInfo.Account> accountsOf(AccountInfo info) {
        if (info.getAccounts() == null) {
            info.setAccounts(new ArrayList<AccountInfo.Account>());
        }
        return info.getAccounts();
    }

    private static AccountInfo.Account find(List<AccountInfo.Account> accounts, String userName) {
        for (AccountInfo.Account account : accounts) {
            if (userName.equals(account.getUsername())) {
                return account;
            }
        }
        return null;
    }

    /**
     * An empty password keeps the one stored before, so a phone login does not drop it.
     */
    @Override
    public void saveAccount(String userName, String password, int loginType, UserInfo userInfo) {
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        AccountInfo info = getService().loadAccount();
        List<AccountInfo.Account> accounts = accountsOf(info);
        AccountInfo.Account account = find(accounts, userName);
        if (account == null) {
            account = new AccountInfo.Account();
            account.setUsername(userName);
        } else {
            accounts.remove(account);
        }
        if (!TextUtils.isEmpty(password)) {
            account.setPassword(password);
        }
        account.setLoginType(loginType);
        accounts.add(account);
        getService().saveAccount(info);
        Q1SpUtils.saveLoginType(loginType);
    }

    // the logged-in account becomes the latest one
    @Override
    public void saveLoginAccount(UserInfo userInfo) {
        saveAccount(userInfo.getUserName(), null, Q1SpUtils.getLoginType(), userInfo);
    }

    @Override
    public AccountInfo.Account getAccount(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        return find(accountsOf(getService().loadAccount()), userName);
    }

    @Override
    public AccountInfo.Account getLastAccount() {
        List<AccountInfo.Account> accounts = accountsOf(getService().loadAccount());
        return accounts.isEmpty() ? null : accounts.get(accounts.size() - 1);
    }

    @Override
    public List<AccountInfo.Account> getHistoryAccounts() {
        List<AccountInfo.Account> accounts = new ArrayList<>(accountsOf(getService().loadAccount()));
        Collections.reverse(accounts);
        return accounts;
    }

    @Override
    public List<RetrieveAccountEntity> getAccountList() {
        List<RetrieveAccountEntity> list = new ArrayList<>();
        for (AccountInfo.Account account : getHistoryAccounts()) {
            RetrieveAccountEntity entity = new RetrieveAccountEntity();
            entity.setUserName(account.getUsername());
            entity.setLoginType(account.getLoginType());
            entity.setPwd(account.getPassword());
            list.add(entity);
        }
        return list;
    }

    @Override
    public void deleteAccount(AccountInfo.Account account) {
        AccountInfo info = getService().loadAccount();
        List<AccountInfo.Account> accounts = accountsOf(info);
        AccountInfo.Account stored = find(accounts, account.getUsername());
        if (stored == null) {
            return;
        }
        accounts.remove(stored);
        getService().saveAccount(info);
    }
}
