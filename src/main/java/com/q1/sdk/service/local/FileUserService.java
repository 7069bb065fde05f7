/*
 * Keeps the signed-in user's UserInfo as a serialized file named userinfo.cache in the app-private
 * q1sdk directory, and builds a UserInfo from a JWT's claims. parseToken does not write the file:
 * a caller stores its result with saveUserInfo, and loadUserInfo reads it back. Clearing writes a
 * serialized null, so a later load returns null, just as it does when the file was never written.
 */
package com.q1.sdk.service.local;

import android.content.Context;
import android.text.TextUtils;

import com.q1.common.util.ObjectUtils;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.jwt.JwtParser;
import com.q1.sdk.service.UserService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileUserService implements UserService {

    public static final String TAG = "UserService";

    /**
     * Only builds the path and creates nothing, so a missing file surfaces as an exception inside
     * loadUserInfo.
     */
    private File getUserInfoFile() {
        Context context = Q1Sdk.getInstance().getContext();
        File rootDir = context.getDir("q1sdk", Context.MODE_PRIVATE);
        return new File(rootDir, "userinfo.cache");
    }

    @Override
    public UserInfo loadUserInfo() {
        // Stays null when the file is missing or unreadable, or when it holds a serialized null.
        UserInfo userInfo = null;
        FileInputStream in = null;
        ObjectInputStream oms = null;
        try {
            File cacheFile = getUserInfoFile();
            in = new FileInputStream(cacheFile);
            oms = new ObjectInputStream(in);
            userInfo = (UserInfo)oms.readObject();
        } catch (Exception e) {
            Q1LogUtils.d("read userInfo failed, " + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(oms);
            ObjectUtils.closeQuietly(in);
        }
        return userInfo;
    }

    @Override
    public UserInfo parseToken(String token) {
        UserInfo userInfo = new UserInfo();
        JwtParser jwt = new JwtParser(token);
        try {
            // All claims are read in this order inside one try. An exception at any claim leaves
            // that field and every later one at its default, and the partly filled object is still
            // returned.
            String userId = jwt.getClaim("UserId").asString();
            userInfo.setUserId(userId);
            // The user ID is also handed to Q1SpUtils.saveUserId before the remaining claims are
            // read.
            Q1SpUtils.saveUserId(userId);
            userInfo.setUserName(jwt.getClaim("UserName").asString());
            userInfo.setVisitor(jwt.getClaim("IsVisitor").asBoolean());

            userInfo.setIsBindMobile(jwt.getClaim("IsBindMobile").asBoolean());
            userInfo.setIsPassWord(jwt.getClaim("IsPassWord").asBoolean());
            userInfo.setReadNameStatus(jwt.getClaim("RealNameStatus").asInt());
            userInfo.setNoneKid(jwt.getClaim("NoneKid").asInt());
            userInfo.setMobileNumber(jwt.getClaim("MobileNumber").asString());
            userInfo.setExp(jwt.getClaim("exp").asLong());
            userInfo.setIdCardLockedStatus(jwt.getClaim("IdCardLockedStatus").asInt());
            userInfo.setIdCardLockedMsg(jwt.getClaim("IdCardLockedMsg").asString());
            
            // IsNewUser is read as a string and parsed: true in any letter case gives true, and
            // other text such as 1 gives false. A null or empty value leaves the field untouched.
            String isNewUserStr = jwt.getClaim("IsNewUser").asString();
            if (!TextUtils.isEmpty(isNewUserStr)) {
                boolean isNewUser = Boolean.parseBoolean(isNewUserStr);
                userInfo.setNewUser(isNewUser);
                Q1LogUtils.d("isNewUser:" + isNewUser);
            }
        } catch (Exception e) {
            Q1LogUtils.d("saveToken Exception:" + e.getMessage());
        }
        return userInfo;
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        File cacheFile = getUserInfoFile();
        ObjectOutputStream oms = null;
        try {
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            oms = new ObjectOutputStream(new FileOutputStream(cacheFile));
            oms.writeObject(userInfo);
            oms.flush();
            Q1LogUtils.d("save userInfo succeed");
        } catch (IOException e) {
            Q1LogUtils.d("save userInfo failed, " + e.getMessage());
        } finally {
            ObjectUtils.closeQuietly(oms);
        }
    }

    @Override
    public void clearUserInfo() {
        saveUserInfo(null);
    }
}
