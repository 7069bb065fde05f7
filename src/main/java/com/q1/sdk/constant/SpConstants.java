/*
 * Collects the key strings under which stored values are read and written: permission entries,
 * login and token data, policy and privacy choices, device and network details, advertising report
 * entries, and red packet, wallet and anti-addiction state. Nearly all values start with "q1_",
 * but a few, such as "hostType", "cb_pri_policy", "is_reporter_onstart" and the "shan_" pair, do
 * not. A key is the only link between the code that writes a value and the code that reads it, so
 * both sides must use the same constant.
 */
package com.q1.sdk.constant;

/**
 * Changing a value renames the key itself. Anything already written under the old string is no
 * longer found through this constant and reads as absent.
 */
public class SpConstants {

    /**
     * The five permission keys share the suffix "_per", and each names the entry for one
     * permission.
     */
    public static final String READ_PHONE_STATE = "q1_phone_state_per";
    public static final String CAMERA = "q1_camera_per";
    public static final String EXTERNAL_STORAGE = "q1_read_storage_per";
    public static final String RECORD_AUDIO = "q1_record_audio_per";
    public static final String ACCESS_NOTIFICATION_POLICY = "q1_notification_policy_per";

    public static final String SP_APP_VERSION = "q1_protocol_version";

    //存储手机home页params对象
    public static final String SP_ONITEMID = "q1_onItemId";
    //登录时间
    public static final String SP_NAME_LOGIN_TIME = "q1_login_time";
    //扣量开关
    public static final String SP_FPZ_STATE = "q1_fzp_state";
    /**
     * SP_FPZ_CLICK_TIME sits beside SP_FPZ_STATE but is a separate key, so the switch state and
     * its click time are stored independently.
     */
    public static final String SP_FPZ_CLICK_TIME = "q1_fzp_click_time";
    /**
     * Each login key below holds a distinct string. SP_NAME_REGISTER's value begins with
     * "q1_login" like SP_NAME_LOGIN but is not equal to it, so the two never collide.
     */
    public static final String SP_NAME_OTHER_LOGIN = "q1_other_login";
    public static final String SP_NAME_ONEKEY_LOGIN = "q1_onekey_login";
    public static final String SP_NAME_LOGIN = "q1_login";
    public static final String SP_NAME_REGISTER = "q1_login_register";
    //退出登录是否勾选用户协议
    public static final String SP_NAME_REGISTER_ISCHECKED = "q1_register_ischecked";
    public static final String SP_NAME_ID_AUTH_STATUS = "q1_id_auth_status";
    public static final String SP_NAME_TRIAL = "q1_trial";
    //访客保存用户信息
    public static final String SP_NAME_USER_ID = "q1_user_id";
    public static final String SP_NAME_ROLE_ID = "q1_role_id";
    public static final String SP_NAME_SESSION = "q1_session";
    //刷新token
    public static final String SP_NAME_REFRESH_TOKEN = "q1_refresh_token";
    public static final String SP_NAME_OAID = "q1_oaid";
    public static final String SP_NAME_CHANNEL_PRI_POLICY = "q1_channel_pri_policy";
    public static final String SP_NAME_PRI_POLICY = "q1_pri_policy";
    public static final String SP_NAME_PRI_POLICY_VER = "q1_pri_policy_ver";
    public static final String SP_NAME_LOGIN_PAGE = "q1_login_page";

    public static final String SP_NAME_ACCESS_TOKEN = "q1_access_token";

    //第一次勾选选中状态
    public static final String SP_NAME_CHECKED_PRI_POLICY = "cb_pri_policy";

    public static final String FIRST_LOGIN = "q1_first_login";

    public static final String FIRST_GET_VIP_INFO = "q1_get_vip";

    public static final String SP_VIEW_WIDTH = "q1_viewWidth";

    public static final String SP_WALLET_MONEY = "q1_wallet_money";
    public static final String SP_WEIXIN_ID = "q1_weixinapp_id";
    public static final String SP_ALIPAY_ID = "q1_alipayapp_id";
    /**
     * SP_NAME_SAVE_HOST_TYPE has no "q1_" prefix, so a search for that prefix will not find it.
     */
    public static final String SP_NAME_SAVE_HOST_TYPE = "hostType";
    public static final String SP_NAME_OPEN_INFO = "q1_open_info";

    public static final String SP_NAME_NEED_ID_AUTH = "q1_need_id_auth";
    public static final String SP_NAME_NEED_MENDER = "q1_need_mender_flag";

    public static final String SP_NAME_FIRST_TIME_IMEI = "q1_first_time_get_imei";

    //登录的手机号
    public static final String SP_NAME_SAVE_PHONE_NUMBER = "q1_save_phone_number";
    public static final String SP_NAME_START_NUM = "q1_start_num";

    //注册,账号密码
    public static final String SP_REG_ACCOUNT = "q1_reg_account";
    public static final String SP_REG_PASS = "q1_reg_pass";


    public static final String SP_NAME_POLICY = "q1_policy";

    public static final String AUTH_FORM_TYPE = "q1_auth_form_type";
    public static final String AUTH_TIP_STATUS = "q1_auth_tip_status";

    public static final String SP_DEBUG = "q1_debug";

    public static final String CHECK_ID = "q1_check_id";

    public static final String SP_IS_SHOW_USER_CENTER = "q1_show_user_center";
    public static final String SP_DOMAIN = "q1_save_domain";
    public static final String SP_LOCAL_MAC = "q1_local_mac_adder";

    public static final String SP_NET_TYPE = "q1_net_type";
    public static final String SP_NET_IP = "q1_net_ip_adder";


    /**
     * There is one key per advertising platform. Adding a platform means adding its own key here
     * rather than reusing one, since a shared key would let one platform's stored value stand in
     * for another's.
     */
    public static final String SP_AD_BAIDU_INIT_REPORTER = "q1_ad_baidu_init_reporter";
    public static final String SP_AD_KUAISHOU_INIT_REPORTER = "q1_ad_kuaishou_init_reporter";
    public static final String SP_AD_TOUTIAO_INIT_REPORTER = "q1_ad_toutiao_init_reporter";
    public static final String SP_AD_TENCENT_INIT_REPORTER = "q1_ad_tencent_init_reporter";
    public static final String SP_AD_UC_INIT_REPORTER = "q1_ad_uc_init_reporter";

    /**
     * Like hostType, "is_reporter_onstart" carries no "q1_" prefix.
     */
    public static final String SP_NAME_IS_REPORTER_ONSTART = "is_reporter_onstart";

    public static final String SP_SAVE_EDIT = "q1_edit_save";
    public static final String SP_VISITOR_BIND_PHONE = "q1_visitor_bind_phone";

    //是否显示过悬浮球
    public static final String SP_SHOW_FLOAT = "q1_show_float";
    //游戏是否开启抢红包功能
    public static final String SP_GAME_OPEN_RED_PACKET = "q1_game_red_packet";
    //是否抢到过开头第一个红包
    public static final String SP_RED_PACKET_ISEXIST = "q1_redpacket_isexist";
    //抢过的红包id
    public static final String SP_REDPACKET_ID = "q1_redpacket_id";

    public static final String SP_DEVICE_ISSIMULATOR = "q1_is_simulator";


    public static final String SP_DEADLINE_TIME = "q1_deadLine_time";

    //防沉迷
    public static final String SP_ADDICTION_IS_HOURS = "q1_addiction_is_hours";
    /**
     * SP_ADDICTION_IS_HOURS, SP_ADDICTION_IS_LOGIN and SP_ADDICTION_IS_MINUTES are three separate
     * keys. Reading only one of them gives just that part of the anti-addiction state.
     */
    public static final String SP_ADDICTION_IS_LOGIN = "q1_addiction_is_login";
    public static final String SP_ADDICTION_IS_MINUTES = "q1_addiction_is_minutes";

    //抖音key
    public static final String SP_NAME_RADID = "q1_radid";
    public static final String SP_NAME_RSID = "q1_rsid";
    //用户中心默认打开的tab
    public static final String SP_USER_CENTER_TAB_INDEX = "q1_tab_index";
    public static final String SP_WALLET_TYPE_ID = "q1_wallet_typeid";

    /**
     * These two keys use a "shan_" prefix instead of "q1_".
     */
    public static final String SP_SHANYAN_INIT = "shan_init_state";
    public static final String SP_SHANYAN_PHONE_INFO = "shan_phone_info_state";

    //保存登录类型
    public static final String SP_NAME_SAVE_LOGIN_TYPE = "q1_save_login_type";
    //用户密码登录方式第一次点击登录事件保存手机号
    public static final String SP_NAME_SAVE_PHONE = "q1_save_phone";

}
