/*
 * Bundles a generated account name and password with three boolean flags and a LoginEntity, so one
 * object can pass the whole result along. It only stores values; nothing is checked or derived.
 */
package com.q1.sdk.entity;

/**
 * 用于传递随机账号密码实体类对象
 */
public class RandomRegisterEntity {

    private String account;
    private String pass;
    /**
     * All three flags are false until their setters are called.
     */
    private boolean isStoragePermission;
    private boolean isRandomAccount;
    private boolean isUserCenter;
    /**
     * Held by reference, so changes made to the LoginEntity after setLoginEntity show up here.
     */
    private LoginEntity loginEntity;

    public String getAccount() {
        return account;
    }

    public LoginEntity getLoginEntity() {
        return loginEntity;
    }

    public String getPass() {
        return pass;
    }

    public boolean isRandomAccount() {
        return isRandomAccount;
    }

    public boolean isStoragePermission() {
        return isStoragePermission;
    }

    public boolean isUserCenter() {
        return isUserCenter;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setLoginEntity(LoginEntity loginEntity) {
        this.loginEntity = loginEntity;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    /**
     * Each boolean setter writes straight to its field with no check and no effect on the other
     * flags.
     */
    public void setRandomAccount(boolean randomAccount) {
        isRandomAccount = randomAccount;
    }

    public void setStoragePermission(boolean storagePermission) {
        isStoragePermission = storagePermission;
    }

    public void setUserCenter(boolean userCenter) {
        isUserCenter = userCenter;
    }

    /**
     * Prints every field except isUserCenter, and prints the login entity through its own
     * toString.
     */
    @Override
    public String toString() {
        return "RandomRegisterEntity{" +
                "account='" + account + '\'' +
                ", pass='" + pass + '\'' +
                ", isStoragePermission=" + isStoragePermission +
                ", isRandomAccount=" + isRandomAccount +
                ", loginEntity=" + loginEntity +
                '}';
    }
}
