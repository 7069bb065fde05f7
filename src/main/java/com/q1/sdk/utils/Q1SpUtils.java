/*
 * Names and wraps the key-value entries the SDK keeps through SpUtils, with each getter paired
 * with a setter on the same key. Most keys are global. The bind-phone count, and the auth-tip flag
 * when a user is known, put the current user id from SdkManager in front of the key so each
 * account keeps its own value. Defaults vary by key: the first-login, channel-privacy and mender
 * flags default to true, and the login type defaults to the login manager's default.
 */
package com.q1.sdk.utils;

import android.app.Application;

import com.q1.common.util.SpUtils;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.entity.UserInfo;

/**
 *  本地持久数据操作类
 */

public class Q1SpUtils {

    public static boolean hasPolicy() {
        // Explicit false default, while hasRegisterIsChecked and hasAgreePrivacyPolicy pass no
        // default.
        return SpUtils.getBoolean("q1_policy", false);
    }

    public static void savePolicy(boolean isChecked) {
        SpUtils.putBoolean("q1_policy", isChecked);
    }

    public static boolean hasRegisterIsChecked() {
        return SpUtils.getBoolean("q1_register_ischecked");
    }

    public static void saveRegisterIsChecked(boolean isShow) {
        SpUtils.putBoolean("q1_register_ischecked", isShow);
    }

    public static boolean hasAgreePrivacyPolicy() {
        return SpUtils.getBoolean("q1_pri_policy");
    }

    public static void saveAgreePrivacyPolicy(boolean isChecked) {
        SpUtils.putBoolean("q1_pri_policy", isChecked);
    }

    /**
     * 按当前用户读取和存储绑定手机号次数
     */
    public static int getBindPhoneNumber() {
        // The key is the user id followed by the suffix, e.g. user 42 reads
        // "42q1_save_phone_number". A current user info is required here, unlike in
        // hasAuthTipStatus.
        return SpUtils.getInt(SdkManager.userManager().getUserInfo().getUserId() + "q1_save_phone_number");
    }

    public static void saveBindPhoneNumber(int bindPhoneNumber) {
        SpUtils.putInt(SdkManager.userManager().getUserInfo().getUserId() + "q1_save_phone_number", bindPhoneNumber);
    }


    public static boolean getFirstLogin() {
        return SpUtils.getBoolean("q1_first_login", true);
    }

    public static void saveFirstLogin(boolean isFirst) {
        SpUtils.putBoolean("q1_first_login", isFirst);
    }

    public static int getLoginType() {
        // Until a type is saved, the login manager's default type is returned.
        return SpUtils.getInt("q1_save_login_type", SdkManager.loginManager().getDefaultLoginType());
    }

    public static void saveLoginType(int type) {
        SpUtils.putInt("q1_save_login_type", type);
    }

    public static String getSavePhone() {
        return SpUtils.getString("q1_save_phone");
    }

    public static void savePhone(String phone) {
        SpUtils.putString("q1_save_phone", phone);
    }

    public static String getUserId() {
        return SpUtils.getString("q1_user_id");
    }

    public static void saveUserId(String userId) {
        SpUtils.putString("q1_user_id", userId);
    }

    public static boolean hasAuthTipStatus() {
        UserInfo info = SdkManager.userManager().getUserInfo();
        if(info == null) {
            // With no user, a shared global key is used, so a value saved before login is not seen
            // under the user key after login.
            return SpUtils.getBoolean("q1_auth_tip_status",false);
        }
        return SpUtils.getBoolean(info.getUserId()+"q1_auth_tip_status",false);
    }

    public static void saveAuthTipStatus(boolean status) {
        UserInfo info = SdkManager.userManager().getUserInfo();
        if(info == null) {
            // Must mirror hasAuthTipStatus's key choice, or a saved status would not be read back.
            SpUtils.putBoolean("q1_auth_tip_status",status);
        }else {
            SpUtils.putBoolean(info.getUserId()+"q1_auth_tip_status",status);
        }
    }

    public static String getCheckId() {
        return SpUtils.getString("q1_check_id");
    }

    public static void saveCheckId(String checkId) {
        SpUtils.putString("q1_check_id", checkId);
    }

    public static String getDomain() {
        return SpUtils.getString("q1_save_domain");
    }

    public static void saveDomain(String domain) {
        SpUtils.putString("q1_save_domain", domain);

    }

    public static String getAccessToken() {
        return SpUtils.getString("q1_access_token");
    }

    public static void saveAccessToken(String token) {
        SpUtils.putString("q1_access_token", token);
    }

    public static String getRefreshToken() {
        return SpUtils.getString("q1_refresh_token");
    }

    public static void saveRefreshToken(String refreshToken) {
        SpUtils.putString("q1_refresh_token", refreshToken);
    }

    public static boolean shouldShowChannelPrivacyPolicy() {
        return SpUtils.getBoolean("q1_channel_pri_policy", true);
    }

    public static void saveShouldShowChannelPriPolicy(boolean should) {
        SpUtils.putBoolean("q1_channel_pri_policy", should);
    }

    public static long getAppVersion() {
        return SpUtils.getLong("q1_protocol_version");
    }

    public static void saveAppVersion(long version) {
        SpUtils.putLong("q1_protocol_version", version);
    }

    /**
     * Returns true only when the value stored under key equals value, meaning the previous init
     * result is unchanged. A missing or empty stored value, a mismatch, or any exception gives
     * false.
     */
    public static boolean isNeedReporterADInitState(String key, String value, Application application){
        try{
            // SpUtils is initialized with the given application on every call before reading.
            SpUtils.init(application);
            String result = SpUtils.getString(key);
            if (result == null || result.isEmpty()){
                //为空，重新走初始化
                return false;
            }
            // e.g. a stored "abc" compared with "abc" gives true, and compared with "abd" gives
            // false.
            if (result.equals(value)){
                // 和上次结果一样，不走init
                return true;
            }else {
                // 和上一次init结果不一致,走init
                return false;
            }
        }catch (Exception e){
            Q1LogUtils.e(e.getMessage());
        }
        return false;
    }

    /**
     * Stores the value that isNeedReporterADInitState later compares against under the same key.
     */
    public static void saveReporterAdInitState(String key, String radId){
        SpUtils.putString(key, radId);
    }

    public static String getRadid() {
        return SpUtils.getString("q1_radid");
    }

    public static void saveRadid(String radid) {
        SpUtils.putString("q1_radid",radid);
    }

    public static String getRsid() {
        return SpUtils.getString("q1_rsid");
    }

    public static void saveRsid(String rsid) {
        SpUtils.putString("q1_rsid",rsid);
    }

    public static boolean isReporterOnStart() {
        return SpUtils.getBoolean("is_reporter_onstart");
    }

    public static void saveReporterOnStartState(boolean state) {
        SpUtils.putBoolean("is_reporter_onstart", state);
    }

    public static boolean needMender() {
        // Defaults to true until saveNeedMender stores false.
        return SpUtils.getBoolean("q1_need_mender_flag", true);
    }

    public static void saveNeedMender(boolean state) {
        SpUtils.putBoolean("q1_need_mender_flag", state);
    }

    public static String getOaid(){
        return SpUtils.getString("q1_oaid");
    }

    public static void saveOaid(String oaid){
        SpUtils.putString("q1_oaid", oaid);
    }

    public static int getStartNum(){
        return SpUtils.getInt("q1_start_num", 0);
    }
    public static void incrementStartNum(){
        // Reads then writes, e.g. a stored 3 becomes 4, and an unset count starts from 0.
        SpUtils.putInt("q1_start_num", getStartNum()+1);
    }

    public static void saveHostType(int hostType){
        // This key has no q1_ prefix, unlike most others here.
        SpUtils.putInt("hostType",hostType);
    }

    public static int getHostType(){
        return SpUtils.getInt("hostType");
    }
}
