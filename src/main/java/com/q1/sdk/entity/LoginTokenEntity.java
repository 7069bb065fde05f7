package com.q1.sdk.entity;

/**
 * Tokens handed over through the clipboard by the quick app.
 */
public class LoginTokenEntity {

    /**
     * Taken from clipboard text; neither token is checked here.
     */
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
