package com.q1.sdk.service;

import com.q1.sdk.entity.UserInfo;

/**
 * Stores, parses and clears the signed-in user's identity.
 */
public interface UserService {
    UserInfo loadUserInfo();

    /**
     * 从JWT中解析用户身份信息
     * @param token JWT规范
     */
    UserInfo parseToken(String token);

    /**
     * 保存用户信息
     * @param userInfo 用户信息
     */
    void saveUserInfo(UserInfo userInfo);

    /**
     * Clears the stored user info.
     */
    void clearUserInfo();
}
