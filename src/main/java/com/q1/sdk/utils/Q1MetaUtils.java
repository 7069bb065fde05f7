/*
 * Reads SDK settings from Q1_ keys through MetaUtils and turns them into typed values. Many ids
 * are first read as numbers. When that yields 0 they are read again as strings, so a value can be
 * entered either as a number or as text, and the numeric form is returned as a string. A few
 * lookups consult Q1Sdk first: appKey uses the debug key in the test environment, couponKey falls
 * back to fixed texts, and pid prefers the SDK's own pid over the configured one.
 */
package com.q1.sdk.utils;

import android.util.Log;

import com.q1.common.util.MetaUtils;
import com.q1.sdk.context.Q1Sdk;

/**
 *  元数据工具类
 */

public class Q1MetaUtils {

    public static boolean getIsChannel() {
        // Only the value 1 counts. A missing key gives -1 and so false.
        return MetaUtils.getInt("Q1_CHANNEL", -1) == 1;
    }

    //是否关闭初始化重试
    public static boolean closeInitRetry() {
        return MetaUtils.getBoolean("Q1_CLOSE_INIT_RETRY", false);
    }

    //是否关闭初始化重试弹窗
    public static boolean closeInitRetryDialog() {
        return MetaUtils.getBoolean("Q1_CLOSE_INIT_RETRY_DIALOG", false);
    }

    public static int getVisitorUpgrade() {
        return MetaUtils.getInt("Q1_VISITOR_UPGRADE");
    }

    public static boolean isVisitorUpgrade() {
        // True only when Q1_VISITOR_UPGRADE is exactly 1.
        return getVisitorUpgrade() == 1;
    }

    /**
     * 获取应用id
     */
    public static String appId() {
        int appId = MetaUtils.getInt("Q1_APPID", 0);
        // 0 also means "not set", so a missing key and a literal 0 both give an empty string.
        if (appId == 0) {
            return "";
        } else {
            return appId + "";
        }
    }

    public static String getWxAppId() {
        int weixinAppID = MetaUtils.getInt("Q1_WEIXIN_APPID", 0);
        if (weixinAppID == 0) {
            // A numeric 0 triggers a string read, which covers ids that are not plain integers.
            return MetaUtils.getString("Q1_WEIXIN_APPID");
        }
        return weixinAppID + "";
    }

    public static String getWxSecret() {
        int appSecret = MetaUtils.getInt("Q1_WEIXIN_SECRET", 0);
        if (appSecret == 0) {
            return MetaUtils.getString("Q1_WEIXIN_SECRET");
        }
        return appSecret + "";
    }

    //百度token
    public static String getBaiduAppSecret() {
        int secret = MetaUtils.getInt("Q1_BAIDU_APP_SECRET", 0);
        if(secret == 0) {
            // Unlike getWxAppId, this string read passes an explicit empty default.
            return MetaUtils.getString("Q1_BAIDU_APP_SECRET","");
        }
        return secret + "";
    }
    //腾讯token
    public static String getTencentAppSecret() {
        int secret = MetaUtils.getInt("Q1_TENCENT_APP_SECRET", 0);
        if(secret == 0) {
            return MetaUtils.getString("Q1_TENCENT_APP_SECRET","");
        }
        return secret + "";
    }

    //快手应用名
    public static String getKuaishouAppName() {
        int appname = MetaUtils.getInt("Q1_KUAISHOU_APPNAME", 0);
        if(appname == 0) {
            return MetaUtils.getString("Q1_KUAISHOU_APPNAME","");
        }
        return appname + "";
    }

    //快手应用id
    public static String getKuaishouAppId() {
        int appid = MetaUtils.getInt("Q1_KUAISHOU_APPID", 0);
        if(appid == 0) {
            return MetaUtils.getString("Q1_KUAISHOU_APPID","");
        }
        return appid + "";
    }

    /**
     * 获取支付宝应用id
     */
    public static String alipayAppId() {
        // Read as a long, so ids beyond the int range survive the numeric path.
        long alipayAppId = MetaUtils.getLong("Q1_ALIPAY_APPID", 0);
        if(alipayAppId == 0) {
            return MetaUtils.getString("Q1_ALIPAY_APPID","");
        }
        return alipayAppId + "";
    }

    /**
     * 获取应用key
     */
    public static String appKey() {
        String appKey;
        // In the test environment the Q1_DEBUG value is returned in place of Q1_APPKEY.
        if (Q1Sdk.getInstance().isTestEnvironment()) {
            appKey = debugKey();
            return appKey;
        }
        appKey = MetaUtils.getString("Q1_APPKEY");
        return appKey;
    }

    /**
     * 获取Debug Key
     *
     * @return debugKey
     */
    public static String debugKey() {
        return MetaUtils.getString("Q1_DEBUG");
    }

    public static String couponKey() {
        // Read through getInt and widened to long, so a nonzero integer wins over any text value.
        long couponKey = MetaUtils.getInt("Q1_COUPON_KEY", 0);
        if (couponKey != 0) {
            return String.valueOf(couponKey);
        } else {
            String couponKeyText = MetaUtils.getString("Q1_COUPON_KEY", "");

            if (!couponKeyText.isEmpty())
                return couponKeyText;
        }

        // With neither a number nor text configured, a fixed placeholder is returned, which
        // differs in the test environment.
        if (Q1Sdk.getInstance().isTestEnvironment())
            return "12345678";
        return "YOUR_COUPON_KEY";
    }
    public static int getThinkingIdentify() {
        return MetaUtils.getInt("Q1_THINKING_IDENTIFY");
    }

    /**
     * 获取QQ应用Id
     *
     * @return qqAppId
     */
    public static String getQqAppId() {
        int qqAppId = MetaUtils.getInt("Q1_QQ_APPID", 0);
        if (qqAppId == 0) {
            return MetaUtils.getString("Q1_QQ_APPID");
        }
        return qqAppId + "";
    }

    /**
     * 获取包渠道号
     *
     * @return channel
     */
    public static int getChannel() {
        // Unlike getIsChannel, a missing key gives 0 here.
        return MetaUtils.getInt("Q1_CHANNEL", 0);
    }

    /**
     * 获取延迟广告状态
     *
     * @return status
     */
    public static int getDelayAdStatus() {
        // A missing key gives -1, which callers can tell apart from a configured 0.
        return MetaUtils.getInt("Q1_DELAY_AD_STATUS", -1);
    }

    /**
     * 获取pid
     *
     * @return
     */
    public static String pid() {
        int pid = Q1Sdk.getInstance().getPid();
        // Any pid held by Q1Sdk other than -1 takes precedence over Q1_Pid. Only -1 falls through
        // to the configured value.
        if (pid != -1)
            return pid + "";
        pid = MetaUtils.getInt("Q1_Pid", 0);
        // A configured 0, or a missing key, gives an empty string, e.g. Q1_Pid 7 gives "7".
        if (pid == 0) {
            return "";
        } else {
            return pid + "";
        }
    }

    /**
     * 获取radid
     *
     * @return
     */
    public static String radid() {
        return MetaUtils.getString("Q1_Radid");
    }

    /**
     * 获取rsid
     *
     * @return
     */
    public static String rsid() {
        return MetaUtils.getString("Q1_Rsid");
    }

    public static String hostAppDataSA() {
        return MetaUtils.getString("Q1_HOST_APPDATA_SA", "");
    }

    public static String hostAppDataEA() {
        return MetaUtils.getString("Q1_HOST_APPDATA_EA", "");
    }

    public static String sensorsServerUrl() {
        return MetaUtils.getString("Q1_SENSORS_SERVER_URL");
    }

    public static String thinkingAppId() {
        return MetaUtils.getString("Q1_THINKING_APPID", "");
    }

    public static String thinkingServerUrl() {
        return MetaUtils.getString("Q1_THINKING_URL", "");
    }

    public static int getEnvironment() {
        return MetaUtils.getInt("Q1_ENVIRONMENT", -1);
    }

    public static String getH5GamesUrl() {
        return MetaUtils.getString("Q1_H5_GAMES_URL");
    }

    /**
     * 获取项目渠道url
     *
     * @return hostProUrl
     */
    public static String hostProUrl() {
        String hostProUrl = MetaUtils.getString("Q1_HOST_PRO_URL", "");
        // Logs the value at error level on every call.
        Log.e("get metaUtils", hostProUrl);
        return hostProUrl;
    }

    //头条id
    public static String toutiaoAppId() {
        int appid = MetaUtils.getInt("Q1_TOUTIAO_APPID", 0);
        if(appid == 0) {
            return MetaUtils.getString("Q1_TOUTIAO_APPID","");
        }
        return appid + "";
    }

    //百度数据id
    public static long getBaiduUserActionSetId() {
        // The int is widened to long, and unlike the Tencent id there is no string fallback.
        return MetaUtils.getInt("Q1_BAIDU_SET_ID");
    }

    //腾讯数据id
    public static String getTencentUserActionSetId() {
        int id = MetaUtils.getInt("Q1_TENCENT_SET_ID", 0);
        if(id == 0) {
            return MetaUtils.getString("Q1_TENCENT_SET_ID","");
        }
        return id + "";
    }

    public static boolean isOpenPaste() {
        // Only 1 enables it. A missing key gives 0, which means off.
        return MetaUtils.getInt("Q1_OPEN_PASTE", 0) == 1;
    }

    //UC应用id
    public static String getUcAppId() {
        int appid = MetaUtils.getInt("Q1_UC_APPID", 0);
        if(appid == 0) {
            return MetaUtils.getString("Q1_UC_APPID","");
        }
        return appid + "";
    }
    //UC应用名
    public static String getUcAppName() {
        int appname = MetaUtils.getInt("Q1_UC_APPNAME", 0);
        if(appname == 0) {
            return MetaUtils.getString("Q1_UC_APPNAME","");
        }
        return appname + "";
    }

    /**
     * 权限状态配置是否为0
     * @return
     */
    public static boolean isPermanentRefusalPer() {
        return MetaUtils.getInt("Q1_PERMISSION_STATUS") == 0;
    }

    public static boolean isShowPermission() {
        // Returns true only for 1. A missing key gives -1 and so false.
        return MetaUtils.getInt("Q1_NO_SHOW_PERMISSION", -1) == 1;
    }
}
