package com.q1.sdk.service;

import com.q1.sdk.entity.AccountInfo;

/**
 * Reads and writes the local login history.
 */
public interface AccountService {
    /**
     * Never returns null.
     */
    AccountInfo loadAccount();

    /**
     * Writes the history that loadAccount later reads back.
     */
    void saveAccount(AccountInfo accountInfo);
}
