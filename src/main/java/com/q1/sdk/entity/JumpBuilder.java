/*
 * Collects jumpType, fromType, userId, mobile, account, captcha, oldPass and an account list
 * through chained methods, and then build() returns a new copy of itself. The same class is both
 * the builder and the product, so a built object still has the fluent methods and setters. Its
 * fields are package-private, so any code in com.q1.sdk.entity can read and write them directly.
 */
package com.q1.sdk.entity;

import java.util.List;

public class JumpBuilder {
    String oldPass;
    String captcha;
    List<RetrieveAccountEntity> accountList;
    String mobile;
    String account;
    int jumpType;
    int userId;
    int fromType;

    public JumpBuilder() {
    }

    /**
     * Copies all eight fields one by one. The copy is shallow: accountList in the copy is the same
     * List object as in the source, so changes to its contents show in both. The other fields are
     * Strings or primitives, so later calls on the source leave the copy unchanged.
     */
    public JumpBuilder(JumpBuilder builder) {
        jumpType = builder.jumpType;
        oldPass = builder.oldPass;
        captcha = builder.captcha;
        accountList = builder.accountList;
        mobile = builder.mobile;
        account = builder.account;
        userId = builder.userId;
        fromType = builder.fromType;
    }

    public JumpBuilder account(String account) {
        this.account = account;
        return this;
    }

    /**
     * Stores the list reference as given, null included.
     */
    public JumpBuilder accountList(List<RetrieveAccountEntity> list) {
        accountList = list;
        return this;

    }

    /**
     * Returns a new instance rather than this, so the caller can keep changing the original to
     * make further variants.
     */
    public JumpBuilder build() {
        return new JumpBuilder(this);
    }

    public JumpBuilder captcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    public JumpBuilder fromType(int fromType) {
        this.fromType = fromType;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public List<RetrieveAccountEntity> getAccountList() {
        return accountList;
    }

    public String getCaptcha() {
        return captcha;
    }

    public int getFromType() {
        return fromType;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOldPass() {
        return oldPass;
    }

    public int getUserId() {
        return userId;
    }

    public JumpBuilder jumpType(int jumpType) {
        this.jumpType = jumpType;
        return this;
    }

    public JumpBuilder mobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public JumpBuilder oldPass(String oldPass) {
        this.oldPass = oldPass;
        return this;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountList(List<RetrieveAccountEntity> accountList) {
        this.accountList = accountList;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOldPass(String oldPass) {
        this.oldPass = oldPass;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Renders every field except oldPass.
        return "JumpBuilder{" +
                "jumpType=" + jumpType +
                ", mobile='" + mobile + '\'' +
                ", accountList=" + accountList +
                ", captcha='" + captcha + '\'' +
                ", account='" + account + '\'' +
                ", userId=" + userId +
                ", fromType=" + fromType +
                '}';
    }

    /**
     * Fluent counterpart to setUserId that returns this for chaining; userId is 0 when never set.
     */
    public JumpBuilder userId(int userId) {
        this.userId = userId;
        return this;
    }
}
