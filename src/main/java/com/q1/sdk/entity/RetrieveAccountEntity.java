/*
 * Holds one account record: user id, name, last login time and date, login type and a password
 * string, each exposed through a plain getter and setter with no checks.
 */
package com.q1.sdk.entity;

public class RetrieveAccountEntity {

    private int userID;
    private String userName;
    /**
     * Last login time and date are kept as two separate strings and never parsed, so their format
     * is whatever the setter was given.
     */
    private String lastLoginTime;
    private String lastLoginDate;
    /**
     * userID and loginType are ints and read 0 until they are set.
     */
    private int loginType;
    private String pwd;

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getPwd() {
        return pwd;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Prints every field except pwd.
     */
    @Override
    public String toString() {
        return "RetrieveAccountEntity{" +
                "userID=" + userID +
                ", userName='" + userName + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", lastLoginDate='" + lastLoginDate + '\'' +
                ", loginType=" + loginType +
                '}';
    }
}
