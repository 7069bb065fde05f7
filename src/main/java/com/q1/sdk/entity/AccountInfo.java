package com.q1.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The local login history, Java-serialized to the private file "account". The account store keeps
 * the order; the last one is the latest.
 */
public class AccountInfo implements Serializable {

    /**
     * A fixed UID keeps earlier "account" files readable; changing it makes them fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2419380174539625815L;

    /**
     * Starts empty, so it is null only if setAccounts was given null.
     */
    private List<Account> accounts = new ArrayList<>();

    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    public static class Account implements Serializable {

        /**
         * Must stay fixed for the same reason as the outer class.
         */
        private static final long serialVersionUID = -6103447815204218790L;

        private String username;
        private String password;
        private int loginType;

        public int getLoginType() {
            return loginType;
        }

        public String getPassword() {
            return password;
        }

        public String getUsername() {
            return username;
        }

        public void setLoginType(int loginType) {
            this.loginType = loginType;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
