package com.q1.sdk.constant;

import android.Manifest;

/**
 * SDK公共常量, 以及实名/游客跳转的全局状态
 */
public class CommConstants {

    //SDK资源R类所在的包名
    public static final String SDK_Q1_PACK_NAME = "com.q1.sdk";

    //外游记录参数key
    public static final String U8_OUT_GAME = "u8_out_game";

    //internalTest为该值时可打开调试开关
    public static final int Q1_DEBUG = 3;

    //IdCardLockedStatus为该值表示账号被封
    public static final int FANG_HAO_STATUES = 1;

    //跳转来源
    public static final int SDK_JUMP_UI = 118;
    public static final int USER_CENTER_JUMP_UI = 119;
    public static final int UPDATE_PASS_FORM_SDK = 120;

    //用户中心菜单url类型, 格式 [type]:[params]
    public static final String URL_WEB_TYPE = "web:";
    public static final String URL_WEB_FULL_TYPE = "webfull:";
    public static final String URL_WEB_EXTERNAL_TYPE = "webexternal:";
    public static final String URL_APP_TYPE = "app:";
    public static final String URL_SDK_TYPE = "sdk:";

    //菜单显示条件类型, 格式 key,type[,value]
    public static final int SHOW_VIEW_NULL = 1;
    /**
     * Types 1 and 2 test presence and take no value field; types 3 to 8 compare with the third
     * field.
     */
    public static final int SHOW_VIEW_NOT_NULL = 2;
    public static final int SHOW_VIEW_CONTAIN = 3;
    public static final int SHOW_VIEW_NO_CONTAIN = 4;
    public static final int SHOW_VIEW_LESS = 5;
    public static final int SHOW_VIEW_GREATER = 6;
    public static final int SHOW_VIEW_EQUAL = 7;
    public static final int SHOW_VIEW_NO_EQUAL = 8;

    //权限组
    public static final String[] PERMISSIONS_ARR_SDCARD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Each array is one permission group and is passed whole to a check or a request.
     */
    public static final String[] PERMISSIONS_ARR_READ_PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] PERMISSIONS_ARR_RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PERMISSIONS_ARR_CAMERA = {Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_ARR_NOTIFICATION = {Manifest.permission.ACCESS_NOTIFICATION_POLICY};

    //实名认证页面的跳转状态
    private static boolean sJumpAuthState = false;
    //游戏内游客跳转状态
    private static boolean sGameJumpVisitorState = false;

    /**
     * Process-wide static flag: it keeps its value across pages until clearJumpState resets it.
     */
    public static void setJumpAuthState(boolean state) {
        sJumpAuthState = state;
    }

    public static boolean getJumpAuthState() {
        return sJumpAuthState;
    }

    /**
     * Kept separately from the auth jump flag, so each flow can be tracked on its own.
     */
    public static void setGameJumpVisitorState(boolean state) {
        sGameJumpVisitorState = state;
    }

    public static boolean getGameJumpVisitorState() {
        return sGameJumpVisitorState;
    }

    /**
     * Resets both jump flags at once, so neither outlives the other.
     */
    public static void clearJumpState() {
        sJumpAuthState = false;
        sGameJumpVisitorState = false;
    }
}
