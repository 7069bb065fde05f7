/*
 * Maps each request kind to a full URL by choosing a base address from the current environment
 * number and appending the endpoint's path. The base constants are built once, when the class
 * loads, from string resources. getBaseUrl reads the environment from the SDK config, or from
 * Q1MetaUtils when no config is set. It then switches on the endpoint to pick a host family:
 * app-data logs, pay, payment, image upload, or the SDK API for everything else. The branches for
 * environments 0 to 2 ask getDomain for the network manager's current domain, which shows a tip on
 * the UI thread when that domain is empty.
 */
package com.q1.sdk.network;

import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 通信地址管理
 */
public class ApiRouter {

    /**
     * These static finals are evaluated through ResUtils once, at class load; the app-data bases
     * end in /api/, so endpoint paths are appended without a leading slash.
     */
    private static final String APP_DATA_4G_URL = "http://appdata.4g.sample." + ResUtils.getString(R.string.q1_url_cn) + ".example:800/api/";
    private static final String APP_DATA_REVIEW_URL = "https://appdata-review.sample." + ResUtils.getString(R.string.q1_url_cn) + ".example/api/";
    private static final String APP_DATA_SA_URL = "https://appdata-sa.sample." + ResUtils.getString(R.string.q1_url_cn) + ".example/api/";
    private static final String APP_DATA_EA_URL = "https://appdata-ea.sample." + ResUtils.getString(R.string.q1_url_cn) + ".example/api/";
    private static final String APP_DATA_URL = "https://appdata." + ResUtils.getString(R.string.q1_domain) + "/api/";

    /**
     * The pay bases have no trailing slash and only serve FREE, whose path is empty, so
     * buildUrl(FREE) is the pay base alone.
     */
    private static final String PAY_4G_URL = "http://m.pay.4g.sample." + ResUtils.getString(R.string.q1_url_cn) + ".example:800";
    private static final String PAY_REVIEW_URL = "https://mpay-review.sample." + ResUtils.getString(R.string.q1_url_cn) + ".example";
    private static final String PAY_URL = "https://mpay." + ResUtils.getString(R.string.q1_domain);

    private static final String PAYMENT_4G_URL = "http://p-m.4g.sample." + ResUtils.getString(R.string.q1_url_cn) + ".example:800/payment/";
    private static final String PAYMENT_REVIEW_URL = "https://p-m-review.sample." + ResUtils.getString(R.string.q1_url_cn) + ".example/payment/";
    private static final String PAYMENT_URL = "https://p-m." + ResUtils.getString(R.string.q1_domain) + "/payment/";

    private static final String SDK_4G_URL = "http://sdkapi.4g.sample." + ResUtils.getString(R.string.q1_url_cn) + ".example:800/api/sdk/v2/";
    private static final String SDK_REVIEW_URL = "https://sdkapi-review.sample." + ResUtils.getString(R.string.q1_url_cn) + ".example/api/sdk/v2/";
    private static final String SDK_URL = "https://sdkapi." + ResUtils.getString(R.string.q1_domain) + "/api/sdk/v2/";

    /**
     * Only UPLOAD_IMAGE uses these two: the bulletin host in environment 4 and the ops host in
     * every other environment.
     */
    private static final String BULLETIN_TEST_URL = "http://bulletin-api.test.sample-intranet." + ResUtils.getString(R.string.q1_url_cn) + ".example/api/";
    private static final String OPS_URL = "https://ops-api.sample." + ResUtils.getString(R.string.q1_url_cn) + ".example/api/";
    /**
     * 路由表枚举
     */
    public enum Endpoint {
        /**
         * Each constant holds a path relative to its base URL; getBaseUrl chooses the base per
         * constant, and any constant not named in its switch, which is most of them, goes to the
         * SDK API base.
         */
        GET_APPSETTING("appsetting"), //获取sdk配置
        GET_VIP_APPSETTING("appsetting/GetVipConcactInfo"), //VIP联系信息
        GUEST_LOGIN("accounts/action/login/visitor"), //游客登录
        ACCOUNT_LOGIN("accounts/action/login/account"), //传统登录
        PHONE_LOGIN("accounts/action/login/mobile"), //手机号登录
        ACCOUNT_REGISTER("accounts/action/register/account"), //帐号注册
        REQUEST_CAPTCHA("captchas/action/send"), //获取验证码
        BINDING_CHECK("profile/bind/check"),//判断账号是否已绑手机号 和实名
        PHONE_QUICKLY_LOGIN("accounts/action/login/quickly"), //手机号一键注册
        REAL_NAME("profile/bind/realname"), //实名绑定
        FIND_PWD("profile/find/pwd"), //账号找回密码
        CHANGE_PWD("profile/change/pwd"), //账号修改密码
        BIND_MOBILE("profile/bind/mobile"), //绑定手机号
        /**
         * LOG_START and LOG_LOGIN are routed to the app-data hosts rather than the SDK API.
         */
        LOG_START("AppLog/AddAppStartLog"), //SDK初始化启动上报
        LOG_LOGIN("AppLog/AddAppLoginLog"), //登陆成功后上报
        BIND_PWD("profile/bind/pwd"), //绑定密码
        BIND_CAPTCHA("profile/bind/captcha"),
        CHECK_CAPTCHAS("captchas/action/check"),//校验验证码
        SEND_CAPTCHA("captchas/action/send/account"), //账号找回密码获取验证码


        CHECK_MOBILE("accounts/action/mobile/validate"),//当前手机号是否已经注册帐号
        REFRESH_TAKENS("tokens/action/refresh"), //刷新session
        ACCOUNT_EXIST("accounts/action/exist"),//检测账号是否存在

        FREE(""),//支付相关


        /**
         * ORDER, COUPONLIST and GET_COUPON_CODE resolve against the payment base instead of the
         * SDK API.
         */
        ORDER("MOrderAdd"),
        USERINFO("profile/detail"),
        SET_ACCOUNT("profile/bind/mobile/account/set"), //设置账号，手机绑定流程

        REDPACKET_ISEXIST("redpacket/verify/isexist"),//会员中心红包是否存在
        REDPACKET_MAIN("redpacket/main"),//红包数据主页
        REDPACKET_MAIN_TASK_DETAILS("redpacket/taskdetails"),//任务详情
        REDPACKET_WITHDRAW_RECORD("redpacket/withdraw/record"),//获取提现记录
        REDPACKET_WALLET_RECORD("redpacket/wallet/record"),//钱包记录

        REDPACKET_WITHDRAW_MAIN("redpacket/withdraw/main"),//获取可提现信息
        REDPACKET_WITHDRAW("redpacket/withdraw"),//提现
        REDPACKET_WALLET_RECEIVE("redpacket/wallet/receive"),//钱包领取

        REDPACKET_BIND_ALIPAY("redpacket/bind/alipay"),//绑定支付宝
        REDPACKET_BIND_WXCHAT("redpacket/bind/wechat"),//绑定微信号
        REDPACKET_WITHDRAW_TEMPLATE("redpacket/withdraw/template"),

        ACCOUNT_RECOMMEND("accounts/recommend"),


        REG_LOGIN("accounts/action/registerlogin/account"), //注册登录&账号登录
        OPEN_USER_LOGIN("accounts/action/registerlogin/openuser"), //uid登录

        //防沉迷
        ADDICATION("profile/prevent/addiction"),//实名信息查询接口

        //卡券
        COUPONLIST("GetMCouponList"),//获取优惠卡券
        GET_COUPON_CODE("GetCouponsCode"),//获取优惠券码

        UPLOAD_IMAGE("bulletin/photo/upload"),//上传图片
        //获取服务器时间
        GET_TIME("accounts/date"),

        CHECK_OLD_PWD("profile/action/check/oldpwd"),//校验旧密码
        UPDATE_OLD_PWD("profile/action/update/oldpwd"),//修改旧密码

        //找回密码
        RETRIEVE_ACCOUNT_FOR_CAPTCHA("accounts/action/accountlist"),//获取用户名列表
        RETRIEVE_ACCOUNT_FOR_CAPTCHA_LIST("accounts/action/check/captchas/accountlist"),//获取手机号绑定的账号列表
        RETRIEVE_ACCOUNT_CHECK_CAPTCHA_LOGIN("accounts/action/check/captchas/login"),//验证码登录
        RETRIEVE_ACCOUNT_PWD("accounts/action/check/captchas/pwd"),//密码修改，带验证码

        //身份证
        RETRIEVE_ACCOUNT_ID_CARD_ACCOUNTLIST("accounts/action/idcard/accountlist"),

        HOST_MENU_URL("levitatedsphere/appsettings"),//悬浮球菜单配置
        MENU_SECOND_REQUEST("levitatedsphere/customizeforward")//获取二级菜单地址
        ;

        /**
         * Set once by the constructor and read by buildUrl; a constant with an empty path yields
         * its base URL unchanged.
         */
        private String path;

        Endpoint(final String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }


    /**
     * Returns the network manager's current domain as is, even when empty; the emptiness check
     * only posts a tip, so getBaseUrl carries on with the empty value.
     */
    private static String getDomain() {
        final String domain = SdkManager.getNetworkManager().getCurrentDomain();
        Log.d("Router", "getDomain:" + domain);
        if (TextUtils.isEmpty(domain)) {
            // Toasts must be shown on the main thread, and this method runs on whichever thread is
            // building a URL.
            Q1Sdk.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    com.q1.sdk.utils.Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_not_find_domain_tips));
                }
            });
        }

        return domain;
    }

    /**
     * Concatenates without adding a separator, e.g. environment 3 with GET_APPSETTING gives
     * SDK_REVIEW_URL immediately followed by appsetting.
     */
    public static String buildUrl(final Endpoint endpoint) {
        return getBaseUrl(endpoint) + endpoint.getPath();
    }

    public static String getBaseUrl(final Endpoint endpoint) {
        final SdkConfig sdkConfig = Q1Sdk.getInstance().getSdkConfig();
        // A meta value of -1 is read as environment 0; a non-null SdkConfig then replaces it
        // entirely, e.g. meta 3 with a config holding 0 yields 0.
        int environment = Q1MetaUtils.getEnvironment() == -1 ? 0 : Q1MetaUtils.getEnvironment();
        if (sdkConfig != null) {
            environment = sdkConfig.getEnvironment();
        }
        Q1LogUtils.d("environment：" + environment);
        switch (endpoint) {
            case LOG_START:
            case LOG_LOGIN:
                // Unlike the other groups, the log endpoints only match the exact values 0 to 4.
                if (environment == 4) {
                    return APP_DATA_4G_URL;
                } else if (environment == 3) {
                    return APP_DATA_REVIEW_URL;
                } else if (environment == 2) {
                    // Environments 2 and 1 let Q1MetaUtils supply a host override; an empty
                    // override falls back to the SA or EA constant.
                    String host = Q1MetaUtils.hostAppDataSA();
                    Q1LogUtils.d("hostAppDataSA:" + host);
                    if (TextUtils.isEmpty(host)) {
                        host = APP_DATA_SA_URL;
                    }
                    return host;
                } else if (environment == 1) {
                    String host = Q1MetaUtils.hostAppDataEA();
                    Q1LogUtils.d("hostAppDataEA:" + host);
                    if (TextUtils.isEmpty(host)) {
                        host = APP_DATA_EA_URL;
                    }
                    return host;
                } else if (environment == 0) {
                    // Formats APP_DATA_URL with the domain from getDomain, which also raises the
                    // missing-domain tip when that domain is empty.
                    return String.format(APP_DATA_URL, getDomain());
                }
                break;
            case FREE:
                if (environment == 4) {
                    return PAY_4G_URL;
                } else if (environment == 3) {
                    return PAY_REVIEW_URL;
                } else if (environment <= 2) {
                    return String.format(PAY_URL, getDomain());
                }
                break;
            case ORDER:
            case COUPONLIST:
            case GET_COUPON_CODE:
                if (environment == 4) {
                    return PAYMENT_4G_URL;
                } else if (environment == 3) {
                    return PAYMENT_REVIEW_URL;
                } else if (environment <= 2) {
                    return String.format(PAYMENT_URL, getDomain());
                }
                break;
            case UPLOAD_IMAGE:
                // The only group with a plain else, so UPLOAD_IMAGE never yields null.
                if (environment == 4) {
                    return BULLETIN_TEST_URL;
                } else {
                    return OPS_URL;
                }
            default:
                // Every endpoint not listed above resolves here; 2 or below, negatives included,
                // use the q1_domain SDK base.
                if (environment == 4) {
                    return SDK_4G_URL;
                } else if (environment == 3) {
                    return SDK_REVIEW_URL;
                } else if (environment <= 2) {
                    return String.format(SDK_URL, getDomain());
                }
                break;
        }
        // Environments 1 and 2 use the q1_domain hosts for payment and SDK paths, as 0 does. An
        // environment outside 0 to 4 may give null, and buildUrl then yields a string starting
        // with "null".
        return null;
    }
}
