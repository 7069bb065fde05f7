package com.torvato.sdk.m.model.constant;

/**
 * 参数表的键，值与游戏传来的 JSON 字段名相同
 */
public class MsdkConstant {
    // 角色数据（invokeLog）
    public static final String SUBMIT_SERVER_ID = "serverId";
    /**
     * Every value here must match the game's JSON field name exactly. NativeHandle.toMap does no
     * renaming.
     */
    public static final String SUBMIT_SERVER_NAME = "serverName";
    public static final String SUBMIT_ROLE_ID = "roleId";
    public static final String SUBMIT_ROLE_NAME = "roleName";
    public static final String SUBMIT_ROLE_LEVEL = "roleLevel";
    public static final String SUBMIT_ROLE_VIP = "roleVip";
    public static final String SUBMIT_TIME_CREATE = "createTime";
    public static final String SUBMIT_ROLE_BALANCE = "roleBalance";
    public static final String SUBMIT_ROLE_PARTYNAME = "partyName";
    public static final String SUBMIT_ROLE_GENDER = "roleGender";
    public static final String SUBMIT_ROLE_FIGHTVALUE = "fightValue";
    public static final String SUBMIT_ROLE_PROFESSION = "profession";
    public static final String SUBMIT_EXTRA = "extra";

    // 支付数据（goPurchase）
    public static final String PAY_MONEY = "money";
    public static final String PAY_ORDER_NAME = "orderName";
    public static final String PAY_ORDER_EXTRA = "orderExtra";
    /**
     * Role and pay keys share these strings because both maps are copied straight from the game's
     * JSON, so each key must equal the field name.
     */
    public static final String PAY_ROLE_ID = "roleId";
    public static final String PAY_ROLE_NAME = "roleName";
    public static final String PAY_ROLE_LEVEL = "roleLevel";
    public static final String PAY_SERVER_ID = "serverId";
    public static final String PAY_SERVER_NAME = "serverName";
    public static final String PAY_ORDER_NO_M = "orderNo";
    public static final String PAY_ORDER_CCH_DATA = "channelData";

    // 取消登录时交给 onLoginFail 的标记
    public static final String CALLBACK_LOGIN_CANCEL = "login_cancel";
}
