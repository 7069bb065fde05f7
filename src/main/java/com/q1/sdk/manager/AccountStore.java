package com.q1.sdk.manager;

import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.RetrieveAccountEntity;
import com.q1.sdk.entity.UserInfo;

import java.util.List;

/**
 * The local history of accounts that logged in on this device. Implemented by AccountManager.
 */
public interface AccountStore {
    /**
     * Adds or updates the account as the most recent one and remembers its login type.
     */
    void saveAccount(String userName, String password, int loginType, UserInfo userInfo);

    /**
     * Takes only the user info, with no password or login type; saveAccount stores those.
     */
    void saveLoginAccount(UserInfo userInfo);

    /**
     * Null when the account is not in the history.
     */
    AccountInfo.Account getAccount(String userName);

    /**
     * Null when the history is empty.
     */
    AccountInfo.Account getLastAccount();

    /**
     * Most recent first.
     */
    List<AccountInfo.Account> getHistoryAccounts();

    /**
     * Entries for account retrieval, typed differently from getHistoryAccounts.
     */
    List<RetrieveAccountEntity> getAccountList();

    void deleteAccount(AccountInfo.Account account);
}
