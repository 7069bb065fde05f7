package com.q1.sdk.entity;

/**
 * The result of a login, auto-login or token refresh. The user fields come from the JWT inside
 * accessToken.
 */
public class LoginEntity {

    /**
     * A JWT: the user fields are read from its payload, not from the other fields of this object.
     */
    private String accessToken;
    private String refreshToken;
    private String realName;
    private String mobile;

    public String getAccessToken() {
        return accessToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRealName() {
        return realName;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String toString() {
        return "LoginEntity{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", realName='" + realName + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
