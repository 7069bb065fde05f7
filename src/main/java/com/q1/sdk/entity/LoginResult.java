package com.q1.sdk.entity;

/**
 * Login result for the game: 0 ok (userInfo set), 1000 cancel, any other code is a failure.
 */
public class LoginResult {

    private int result;
    private String message;
    /**
     * Meant only for result 0, so check the result before reading it.
     */
    private UserInfo userInfo;

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
