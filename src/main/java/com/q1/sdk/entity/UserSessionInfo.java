package com.q1.sdk.entity;

/**
 * The session shared as JSON with the companion app.
 */
public class UserSessionInfo {

    private String accessToken;
    private String refreshToken;
    private String username;
    private String password;

    public UserSessionInfo() {
    }

    public UserSessionInfo(String refreshToken, String accessToken) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPassword() {
        return password;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
