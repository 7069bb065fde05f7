/*
 * Keeps the SDK's reporting state in shared preferences through SpUtils: launch and login
 * counters, a first-run flag, the current role's profile and the selected image parameters. Each
 * getter reads the same key its setter writes, with 0 or 1 as the fallback for ints. The user id
 * is the exception: it is stored and read through Q1SpUtils, so clearRoleInfo, save and getUserId
 * all reach into that class. save only overwrites fields whose new value is present, while the
 * single-field setters and clearRoleInfo write unconditionally.
 */
package com.q1.sdk.utils;

import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.entity.EventParams;

/**
 * 数据上报相关SP工具类
 */
public class ReportSpUtils {

    //统计数据相关需要保存的key值
    public static final String SP_NAME_USER_ID = "report_user_id";

    /**
     * Read by isFirst with a fallback of 1, so a device that never called saveFirst reports itself
     * as first.
     */
    public static final String KEY_IS_FIRST = "report_is_first";

    /**
     * Counter keys. The two login keys are public because callers pass them to getLoginNum and
     * saveLoginNum, which take the key as an argument.
     */
    public static final String KEY_START_NUM = "report_start_num";
    public static final String KEY_LOGIN_FAIL_NUM = "report_login_fail_num";
    public static final String KEY_LOGIN_SUCCESS_NUM = "report_login_success_num";

    /**
     * Role profile keys. They are written by save, clearRoleInfo and the single-field setters, and
     * read by id, level, name, vipLevel, serverId and gameUserId.
     */
    private static final String KEY_ID = "role_id";
    private static final String KEY_LEVEL = "role_level";
    private static final String KEY_NAME = "role_name";
    private static final String KEY_VIP_LEVEL = "role_vip_level";
    /**
     * Image selection keys. They are written together by saveSelectImageParameter.
     */
    private static final String KEY_GAME_ID = "image_game_id";
    private static final String KEY_CHANNEL_ID = "image_channel_id";
    private static final String KEY_WORLD_ID = "image_world_id";
    private static final String KEY_ACTOR_ID = "image_actor_id";
    private static final String KEY_ACTOR_NAME = "image_actor_name";
    private static final String KEY_ACTOR_LIMIT_MEMORY_SIZE = "image_limit_memory_size";
    private static final String KEY_SERVER_ID = "server_id";
    private static final String KEY_GAME_USER_ID = "game_user_id";

    public static int getStartNum() {
        return SpUtils.getInt(KEY_START_NUM, 0);
    }

    public static void saveStartNum(int startNum) {
        SpUtils.putInt(KEY_START_NUM, startNum);
    }

    /**
     * The key is not checked. Any key can be read here, and an unsaved key gives 0.
     */
    public static int getLoginNum(String key) {
        return SpUtils.getInt(key, 0);
    }

    public static void saveLoginNum(String key, int num) {
        SpUtils.putInt(key, num);
    }

    /**
     * Returns the stored int rather than a boolean, with 1 when nothing has been saved yet.
     */
    public static int isFirst() {
        return SpUtils.getInt(KEY_IS_FIRST, 1);
    }

    public static void saveFirst(int isFirst) {
        SpUtils.putInt(KEY_IS_FIRST, isFirst);
    }

    /**
     * Blanks every role field with "" or 0 rather than removing it. The getters then return those
     * blanks, and the user id is cleared through Q1SpUtils.
     */
    public static void clearRoleInfo() {
        SpUtils.putString(KEY_ID, "");
        SpUtils.putInt(KEY_SERVER_ID, 0);
        SpUtils.putString(KEY_NAME, "");
        SpUtils.putInt(KEY_LEVEL, 0);
        SpUtils.putInt(KEY_VIP_LEVEL, 0);
        SpUtils.putString(KEY_GAME_USER_ID, "");
        Q1SpUtils.saveUserId("");
    }

    /**
     * Merges rather than replaces. Empty strings and ints of 0 or below are skipped, so the stored
     * value survives. For example, if level 5 is stored and a later params has level 0, level()
     * still returns 5; use saveLevel or clearRoleInfo to lower it.
     */
    public static void save(EventParams params) {
        String id = params.getRoleId();
        if (!TextUtils.isEmpty(id)) {
            SpUtils.putString(KEY_ID, id);
        }
        int serverId = params.getServerId();
        if (serverId > 0) {
            SpUtils.putInt(KEY_SERVER_ID, serverId);
        }
        String name = params.getRoleName();
        if (!TextUtils.isEmpty(name)) {
            SpUtils.putString(KEY_NAME, name);
        }
        int level = params.getRoleLevel();
        if (level > 0) {
            SpUtils.putInt(KEY_LEVEL, level);
        }
        int vipLevel = params.getVipLevel();
        if (vipLevel > 0) {
            SpUtils.putInt(KEY_VIP_LEVEL, vipLevel);
        }
        String gameUserId = params.getGameUserId();
        if (!TextUtils.isEmpty(gameUserId)) {
            SpUtils.putString(KEY_GAME_USER_ID, gameUserId);
        }
        String userId = params.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            Q1SpUtils.saveUserId(userId);
        }
    }

    /**
     * Writes all six image values unconditionally, including null or empty strings.
     */
    public static void saveSelectImageParameter(String gameId, String channelId, String worldId, String actorId, String actorName, int limitMemorySize) {
        SpUtils.putString(KEY_GAME_ID, gameId);
        SpUtils.putString(KEY_CHANNEL_ID, channelId);
        SpUtils.putString(KEY_WORLD_ID, worldId);
        SpUtils.putString(KEY_ACTOR_ID, actorId);
        SpUtils.putString(KEY_ACTOR_NAME, actorName);
        SpUtils.putInt(KEY_ACTOR_LIMIT_MEMORY_SIZE, limitMemorySize);
    }

    /**
     * Unlike save, these setters store any value, including 0 or negatives.
     */
    public static void saveServerId(int serverId) {
        SpUtils.putInt(KEY_SERVER_ID, serverId);
    }

    public static void saveRoleName(String roleName) {
        SpUtils.putString(KEY_NAME, roleName);
    }

    public static void saveLevel(int level) {
        SpUtils.putInt(KEY_LEVEL, level);
    }

    public static void saveVipLevel(int vipLevel) {
        SpUtils.putInt(KEY_VIP_LEVEL, vipLevel);
    }

    public static String getUserId() {
        return Q1SpUtils.getUserId();
    }

    public static String getActorId() {
        return SpUtils.getString(KEY_ACTOR_ID);
    }

    public static String getActorName() {
        return SpUtils.getString(KEY_ACTOR_NAME);
    }

    public static String gameUserId() {
        return SpUtils.getString(KEY_GAME_USER_ID);
    }

    public static String id() {
        return SpUtils.getString(KEY_ID);
    }

    public static int level() {
        return SpUtils.getInt(KEY_LEVEL, 0);
    }

    public static String name() {
        return SpUtils.getString(KEY_NAME);
    }

    public static String getChannelId() {
        return SpUtils.getString(KEY_CHANNEL_ID);
    }

    public static String getGameId() {
        return SpUtils.getString(KEY_GAME_ID);
    }

    public static String getWorld() {
        return SpUtils.getString(KEY_WORLD_ID);
    }

    /**
     * The only int getter here that passes no fallback, so what it returns for an unsaved key
     * depends on SpUtils.getInt's one-argument form.
     */
    public static int getImageSize() {
        return SpUtils.getInt(KEY_ACTOR_LIMIT_MEMORY_SIZE);
    }

    public static int serverId() {
        return SpUtils.getInt(KEY_SERVER_ID, 0);
    }

    public static int vipLevel() {
        return SpUtils.getInt(KEY_VIP_LEVEL, 0);
    }
}
