/*
 * Reports gameplay events and user properties by delegating to the TrackingManager singleton.
 * login and createRole build an EventParams, store it through ReportSpUtils and then dispatch it.
 * levelUp, vipLevelUp and updateName dispatch first and store afterwards, and the remaining
 * methods only dispatch. Overloads without loginId pass an empty string, and numeric role and user
 * ids are converted to strings before they enter EventParams.
 */
package com.q1.sdk;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.tracking.InitEntry;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：上报工具类
 */
public class ReportDataHelper {

	public static final String TAG = ReportDataHelper.class.getSimpleName();

	/**
	 * 事件上报。用户可以使用该方法，上报自定义事件数据
	 *
	 * @param event
	 * @param data
	 */
	public static void track(String event, String data) {
		TrackingManager.getInstance().trackEvent(event, data);
	}

	/**
	 * 初始化实体
	 *
	 * @param key
	 * @param value
	 */
	public static void init(String key, String value) {
		// Wraps one key/value pair in a single-entry list, so both init overloads end in the same
		// list-based call.
		List<InitEntry> initEntity = new ArrayList<>();
		InitEntry entity = new InitEntry();
		entity.key = key;
		entity.value = value;
		initEntity.add(entity);

		init(initEntity);
	}

	public static void init(List<InitEntry> initEntity) {
		// Uses the context held by Q1Sdk rather than one supplied by the caller.
		TrackingManager.getInstance().init(Q1Sdk.getInstance().getContext(), initEntity);
	}

	/**
	 * 上报登录事件
	 *
	 * @param roleId          角色id
	 * @param roleName        角色名称
	 * @param roleLevel       角色级别
	 * @param vipLevel        角色VIP等级
	 * @param serverId        区服id
	 * @param gameUserId      游戏用户id
	 */
	public static void login(int gameUserId, int roleId, String roleName, int roleLevel, int vipLevel, int serverId) {
		// Example: login(1001, 7, "A", 30, 2, 5) builds EventParams with roleId "7", gameUserId
		// "1001" and an empty loginId.
		login(gameUserId, roleId, roleName, roleLevel, vipLevel, serverId, "");
	}

	/**
	 * 上报登录事件
	 *
	 * @param roleId          角色id
	 * @param roleName        角色名称
	 * @param roleLevel       角色级别
	 * @param vipLevel        角色VIP等级
	 * @param serverId        区服id
	 * @param gameUserId      游戏用户id
	 * @param loginId         Q1SDK登录id
	 */
	public static void login(int gameUserId, int roleId, String roleName, int roleLevel, int vipLevel, int serverId, String loginId) {
		// serverId, roleLevel and vipLevel stay ints, while roleId and gameUserId go through
		// String.valueOf. The built params are saved before dispatchLoginEvent is called.
		EventParams eventParams = new EventParams.Builder()
			.serverId(serverId)
			.roleId(String.valueOf(roleId))
			.roleName(roleName)
			.roleLevel(roleLevel)
			.vipLevel(vipLevel)
			.gameUserId(String.valueOf(gameUserId))
			.loginId(loginId)
			.build();
		//保存
		ReportSpUtils.save(eventParams);
		//上报事件
		TrackingManager.getInstance().dispatchLoginEvent(eventParams);
	}

	/**
	 * 上报登出事件
	 */
	public static void logout() {
		TrackingManager.getInstance().logoutAndDispatch();
	}

	public static void createRole(int serverId, String serverName, int roleId, String roleName,
	                              int roleLevel, int vipLevel, int totalRevenue, int gameUserId, String userId) {
		createRole(serverId, serverName, roleId, roleName, roleLevel, vipLevel, totalRevenue, gameUserId, userId, "");
	}

	/**
	 * @param serverId
	 * @param serverName
	 * @param roleId
	 * @param roleName
	 * @param roleLevel
	 * @param vipLevel
	 * @param totalRevenue
	 * @param gameUserId
	 * @param userId
	 * @param loginId
	 */
	public static void createRole(int serverId, String serverName, int roleId, String roleName,
	                              int roleLevel, int vipLevel, int totalRevenue, int gameUserId, String userId, String loginId) {
		// Unlike login, this dispatches through dispatchEvent and also carries serverName,
		// totalRevenue and userId. totalRevenue is an int here but a long in updateTotalRevenue.
		EventParams eventParams = new EventParams.Builder()
			.serverId(serverId)
			.serverName(serverName)
			.roleId(String.valueOf(roleId))
			.roleName(roleName)
			.roleLevel(roleLevel)
			.vipLevel(vipLevel)
			.totalRevenue(totalRevenue)
			.gameUserId(String.valueOf(gameUserId))
			.userId(userId)
			.loginId(loginId)
			.build();
		//保存
		ReportSpUtils.save(eventParams);
		//上报事件
		TrackingManager.getInstance().dispatchEvent(eventParams);
	}

	/**
	 * 更新用户等级
	 */
	public static void levelUp(int level) {
		// Dispatches the new level first and only then saves it with ReportSpUtils.saveLevel;
		// vipLevelUp and updateName follow the same order.
		TrackingManager.getInstance().dispatchRoleLevel(level);

		ReportSpUtils.saveLevel(level);
	}

	/**
	 * 更新用户VIP等级
	 */
	public static void vipLevelUp(int vipLevel) {
		TrackingManager.getInstance().dispatchVipLevel(vipLevel);

		ReportSpUtils.saveVipLevel(vipLevel);
	}

	/**
	 * 更新用户累计充值
	 */
	public static void updateTotalRevenue(long totalRevenue) {
		// Only dispatched; nothing is saved through ReportSpUtils.
		TrackingManager.getInstance().dispatchTotalRevenue(totalRevenue);
	}

	/**
	 * 更新用户角色名
	 */
	public static void updateName(String roleName) {
		TrackingManager.getInstance().dispatchRoleName(roleName);

		ReportSpUtils.saveRoleName(roleName);
	}

	/**
	 * 设置用户账号ID
	 */
	public static void profileSet(String unique_id) {
		// Sets the account ID through setProfileId; profileSetOnce(String) uses setProfileIdOnce
		// instead.
		TrackingManager.getInstance().setProfileId(unique_id);
	}

	/**
	 * 设置用户属性
	 */
	public static void profileSet(String name, String value) {
		TrackingManager.getInstance().dispatchObject(name, value);
	}

	public static void profileSet(String name, boolean value) {
		// The primitive overloads box their value with valueOf before passing it to
		// dispatchObject; the profileSetOnce overloads do the same with dispatchSetObject.
		TrackingManager.getInstance().dispatchObject(name, Boolean.valueOf(value));
	}

	public static void profileSet(String name, long value) {
		TrackingManager.getInstance().dispatchObject(name, Long.valueOf(value));
	}

	public static void profileSet(String name, double value) {
		TrackingManager.getInstance().dispatchObject(name, Double.valueOf(value));
	}

	/**
	 * 初始化用户账号ID
	 */
	public static void profileSetOnce(String unique_id) {
		TrackingManager.getInstance().setProfileIdOnce(unique_id);
	}

	// 向用户的一个列表类型的属性添加一个或多个元素
	public static void profileAppend(String name, String value) {
		// Sends one string value per call through dispatchSetString.
		TrackingManager.getInstance().dispatchSetString(name, value);
	}

	// 用户的属性初始化
	public static void profileSetOnce(String name, String value) {
		TrackingManager.getInstance().dispatchSetObject(name, value);
	}

	public static void profileSetOnce(String name, boolean value) {
		TrackingManager.getInstance().dispatchSetObject(name, Boolean.valueOf(value));
	}

	public static void profileSetOnce(String name, long value) {
		TrackingManager.getInstance().dispatchSetObject(name, Long.valueOf(value));
	}

	public static void profileSetOnce(String name, double value) {
		TrackingManager.getInstance().dispatchSetObject(name, Double.valueOf(value));
	}

	// 用于累加用户的一个属性值
	public static void profileIncrement(String name, long value) {
		// Passes the long value to dispatchNamedLong as the amount to add.
		TrackingManager.getInstance().dispatchNamedLong(name, value);
	}

	/**
	 * 所有统计中都会带有的属性
	 */
	public static void clearSuperProperties() {
		TrackingManager.getInstance().clearSuperProperties();
	}

	public static void registerSuperProperties(String input) {
		TrackingManager.getInstance().registerSuperProperties(input);
	}

}
