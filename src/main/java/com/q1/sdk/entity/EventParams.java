/*
 * Gathers the values sent with one tracking event: user and server ids, role and VIP levels,
 * payment amount and order number, online times, and a group of third-party app fields. Both
 * constructors are private, so objects come from the nested Builder: callers chain Builder calls,
 * then call build() or thirdBuild(). build() passes the core fields plus loginId and leaves every
 * third-party field, msg and userUniqueId at their defaults. thirdBuild() passes the core fields
 * plus all third-party fields, msg and userUniqueId, but not loginId. After creation, the public
 * setters can still change any field.
 */
package com.q1.sdk.entity;

public class EventParams {

    private String action;
    /**
     * amount is a String that is never parsed, so the caller's formatting passes through as is.
     */
    private String amount;
    /**
     * appOnLineTime and gameOnlineTime are boxed Long, so a time that was never given stays null,
     * and code that unboxes it into a long throws NullPointerException.
     */
    private Long appOnLineTime;
    private String extra;
    private Long gameOnlineTime;
    private String gameUserId;
    private String loginId;
    private String msg;
    private String orderNo;
    private String payCurrencyType;
    private String roleId;
    /**
     * The int fields such as roleLevel, serverId, thirdAppLevel, totalRevenue and vipLevel default
     * to 0, and the two boolean flags default to false. An unset value therefore cannot be told
     * apart from an explicit zero or false.
     */
    private int roleLevel;
    private String roleName;
    private int serverId;
    private String serverName;
    private String thirdAppId;
    private int thirdAppLevel;
    private boolean thirdAppLoginSuccess;
    private String thirdAppName;
    private String thirdAppPayNum;
    private String thirdAppRandomPayNum;
    private boolean thirdAppRegisterSuccess;
    private String thirdAppRoleName;
    private String thirdAppSecret;
    private String thirdsdkName;
    private int totalRevenue;
    private String userId;
    private String userUniqueId;
    private int vipLevel;

    /**
     * Called by Builder.build(). It sets sixteen core fields and loginId, so thirdsdkName, the
     * thirdApp fields, msg and userUniqueId keep their defaults of null, 0 or false. Many
     * parameters are Strings, so the compiler cannot catch two of them passed in swapped order.
     */
    private EventParams(String userId, int serverId, String serverName, int totalRevenue, String roleId, String gameUserId, String roleName, int roleLevel, int vipLevel, String amount, String orderNo, String payCurrencyType, String action, String extra, Long appOnLineTime, Long gameOnlineTime, String loginId) {
        this.userId = userId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.totalRevenue = totalRevenue;
        this.roleId = roleId;
        this.gameUserId = gameUserId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.amount = amount;
        this.orderNo = orderNo;
        this.payCurrencyType = payCurrencyType;
        this.action = action;
        this.extra = extra;
        this.appOnLineTime = appOnLineTime;
        this.gameOnlineTime = gameOnlineTime;
        this.loginId = loginId;
    }

    /**
     * Called by Builder.thirdBuild(). It sets the same sixteen core fields plus twelve more: the
     * ten third-party fields, msg and userUniqueId. It takes no loginId, so loginId stays null on
     * objects built this way. thirdBuild() passes its values in exactly this parameter order,
     * while the assignments below follow another order, which is harmless because each value goes
     * to its own field.
     */
    private EventParams(String userId, int serverId, String serverName, int totalRevenue, String roleId, String gameUserId, String roleName, int roleLevel, int vipLevel, String amount, String orderNo, String payCurrencyType, String action, String extra, Long appOnLineTime, Long gameOnlineTime, String thirdsdkName, String thirdAppId, String thirdAppName, String thirdAppSecret, String msg, String userUniqueId, String thirdAppPayNum, String thirdAppRandomPayNum, boolean thirdAppLoginSuccess, boolean thirdAppRegisterSuccess, int thirdAppLevel, String thirdAppRoleName) {
        this.userId = userId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.totalRevenue = totalRevenue;
        this.roleId = roleId;
        this.gameUserId = gameUserId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.amount = amount;
        this.orderNo = orderNo;
        this.payCurrencyType = payCurrencyType;
        this.action = action;
        this.extra = extra;
        this.appOnLineTime = appOnLineTime;
        this.gameOnlineTime = gameOnlineTime;
        this.thirdsdkName = thirdsdkName;
        this.thirdAppId = thirdAppId;
        this.thirdAppName = thirdAppName;
        this.thirdAppSecret = thirdAppSecret;
        this.msg = msg;
        this.userUniqueId = userUniqueId;
        this.thirdAppPayNum = thirdAppPayNum;
        this.thirdAppLoginSuccess = thirdAppLoginSuccess;
        this.thirdAppRegisterSuccess = thirdAppRegisterSuccess;
        this.thirdAppLevel = thirdAppLevel;
        this.thirdAppRoleName = thirdAppRoleName;
        this.thirdAppRandomPayNum = thirdAppRandomPayNum;
    }

    public String getAction() {
        return action;
    }

    public String getAmount() {
        return amount;
    }

    public Long getAppOnLineTime() {
        return appOnLineTime;
    }

    public String getExtra() {
        return extra;
    }

    public Long getGameOnlineTime() {
        return gameOnlineTime;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    /**
     * Returns null for any object made by thirdBuild(), since that path never passes loginId,
     * unless setLoginId is called afterwards.
     */
    public String getLoginId() {
        return loginId;
    }

    /**
     * Objects from build() return null here until setMsg is called, because only thirdBuild()
     * copies msg.
     */
    public String getMsg() {
        return msg;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayCurrencyType() {
        return payCurrencyType;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getThirdAppId() {
        return thirdAppId;
    }

    public int getThirdAppLevel() {
        return thirdAppLevel;
    }

    public String getThirdAppName() {
        return thirdAppName;
    }

    public String getThirdAppPayNum() {
        return thirdAppPayNum;
    }

    public String getThirdAppRandomPayNum() {
        return thirdAppRandomPayNum;
    }

    public String getThirdAppRoleName() {
        return thirdAppRoleName;
    }

    public String getThirdAppSecret() {
        return thirdAppSecret;
    }

    public String getThirdsdkName() {
        return thirdsdkName;
    }

    public int getTotalRevenue() {
        return totalRevenue;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Like msg, this field is only filled by thirdBuild() or by setUserUniqueId.
     */
    public String getUserUniqueId() {
        return userUniqueId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Returns false both when the Builder set false and when the flag was never set.
     */
    public boolean isThirdAppLoginSuccess() {
        return thirdAppLoginSuccess;
    }

    public boolean isThirdAppRegisterSuccess() {
        return thirdAppRegisterSuccess;
    }

    /**
     * The setters change a built object in place, so anything holding the same instance sees the
     * change. They are also how an object gets a field its build path skipped, such as loginId
     * after thirdBuild().
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppOnLineTime(Long appOnLineTime) {
        this.appOnLineTime = appOnLineTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGameOnlineTime(Long gameOnlineTime) {
        this.gameOnlineTime = gameOnlineTime;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayCurrencyType(String payCurrencyType) {
        this.payCurrencyType = payCurrencyType;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
    }

    public void setThirdAppLevel(int thirdAppLevel) {
        this.thirdAppLevel = thirdAppLevel;
    }

    public void setThirdAppLoginSuccess(boolean thirdAppLoginSuccess) {
        this.thirdAppLoginSuccess = thirdAppLoginSuccess;
    }

    public void setThirdAppName(String thirdAppName) {
        this.thirdAppName = thirdAppName;
    }

    public void setThirdAppPayNum(String thirdAppPayNum) {
        this.thirdAppPayNum = thirdAppPayNum;
    }

    public void setThirdAppRandomPayNum(String thirdAppRandomPayNum) {
        this.thirdAppRandomPayNum = thirdAppRandomPayNum;
    }

    public void setThirdAppRegisterSuccess(boolean thirdAppRegisterSuccess) {
        this.thirdAppRegisterSuccess = thirdAppRegisterSuccess;
    }

    public void setThirdAppRoleName(String thirdAppRoleName) {
        this.thirdAppRoleName = thirdAppRoleName;
    }

    public void setThirdAppSecret(String thirdAppSecret) {
        this.thirdAppSecret = thirdAppSecret;
    }

    public void setThirdsdkName(String thirdsdkName) {
        this.thirdsdkName = thirdsdkName;
    }

    public void setTotalRevenue(int totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserUniqueId(String userUniqueId) {
        this.userUniqueId = userUniqueId;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Collects values through chained calls. Each call stores one field and returns this same
     * Builder, nothing is checked, and a later call for the same field overwrites the earlier one.
     * The Builder keeps its state after building, so calling build() or thirdBuild() again gives
     * another independent EventParams with the same values, and one Builder can produce both
     * kinds.
     */
    public static class Builder {

        private String action;
        private String amount;
        private Long appOnLineTime;
        private String extra;
        private Long gameOnlineTime;
        private String gameUserId;
        private String loginId;
        private String msg;
        private String orderNo;
        private String payCurrencyType;
        private String roleId;
        private int roleLevel;
        private String roleName;
        private int serverId;
        private String serverName;
        private String thirdAppId;
        private int thirdAppLevel;
        private boolean thirdAppLoginSuccess;
        private String thirdAppName;
        private String thirdAppPayNum;
        private String thirdAppRandomPayNum;
        private boolean thirdAppRegisterSuccess;
        private String thirdAppRoleName;
        private String thirdAppSecret;
        private String thirdsdkName;
        private int totalRevenue;
        private String userId;
        private String userUniqueId;
        private int vipLevel;

        /**
         * Each option method stores its argument as given, null included, and returns this
         * Builder, so calls can be chained in any order before building.
         */
        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        /**
         * Passing null here, or never calling this method, leaves the built object's appOnLineTime
         * null.
         */
        public Builder appOnLineTime(Long appOnLineTime) {
            this.appOnLineTime = appOnLineTime;
            return this;
        }

        /**
         * Passes the core fields and loginId to the seventeen-argument constructor. Values set
         * through msg, userUniqueId, thirdSdkName or any thirdApp method stay in the Builder and
         * are not copied into the result.
         */
        public EventParams build() {
            return new EventParams(this.userId, this.serverId, this.serverName, this.totalRevenue, this.roleId, this.gameUserId, this.roleName, this.roleLevel, this.vipLevel, this.amount, this.orderNo, this.payCurrencyType, this.action, this.extra, this.appOnLineTime, this.gameOnlineTime, this.loginId);
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder gameOnlineTime(Long gameOnlineTime) {
            this.gameOnlineTime = gameOnlineTime;
            return this;
        }

        public Builder gameUserId(String gameUserId) {
            this.gameUserId = gameUserId;
            return this;
        }

        /**
         * Only build() copies this value; thirdBuild() ignores it.
         */
        public Builder loginId(String loginId) {
            this.loginId = loginId;
            return this;
        }

        /**
         * Only thirdBuild() copies this value; build() ignores it.
         */
        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder payCurrencyType(String payCurrencyType) {
            this.payCurrencyType = payCurrencyType;
            return this;
        }

        public Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder roleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder serverId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder serverName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        /**
         * This method and the other thirdApp methods affect only objects made by thirdBuild().
         */
        public Builder thirdAppId(String thirdAppId) {
            this.thirdAppId = thirdAppId;
            return this;
        }

        public Builder thirdAppLevel(int thirdAppLevel) {
            this.thirdAppLevel = thirdAppLevel;
            return this;
        }

        public Builder thirdAppLoginSuccess(boolean thirdAppLoginSuccess) {
            this.thirdAppLoginSuccess = thirdAppLoginSuccess;
            return this;
        }

        public Builder thirdAppName(String thirdAppName) {
            this.thirdAppName = thirdAppName;
            return this;
        }

        public Builder thirdAppPayNum(String thirdAppPayNum) {
            this.thirdAppPayNum = thirdAppPayNum;
            return this;
        }

        public Builder thirdAppRandomPayNum(String thirdAppRandomPayNum) {
            this.thirdAppRandomPayNum = thirdAppRandomPayNum;
            return this;
        }

        public Builder thirdAppRegisterSuccess(boolean thirdAppRegisterSuccess) {
            this.thirdAppRegisterSuccess = thirdAppRegisterSuccess;
            return this;
        }

        public Builder thirdAppRoleName(String thirdAppRoleName) {
            this.thirdAppRoleName = thirdAppRoleName;
            return this;
        }

        public Builder thirdAppSecret(String thirdAppSecret) {
            this.thirdAppSecret = thirdAppSecret;
            return this;
        }

        /**
         * Passes the core fields and the twelve third-party, msg and userUniqueId values in the
         * order the twenty-eight-argument constructor declares. loginId is not passed even if it
         * was set, so getLoginId() on the result returns null.
         */
        public EventParams thirdBuild() {
            return new EventParams(this.userId, this.serverId, this.serverName, this.totalRevenue, this.roleId, this.gameUserId, this.roleName, this.roleLevel, this.vipLevel, this.amount, this.orderNo, this.payCurrencyType, this.action, this.extra, this.appOnLineTime, this.gameOnlineTime, this.thirdsdkName, this.thirdAppId, this.thirdAppName, this.thirdAppSecret, this.msg, this.userUniqueId, this.thirdAppPayNum, this.thirdAppRandomPayNum, this.thirdAppLoginSuccess, this.thirdAppRegisterSuccess, this.thirdAppLevel, this.thirdAppRoleName);
        }

        /**
         * The method is named SdkName but fills the field thirdsdkName, and its value reaches the
         * result only through thirdBuild().
         */
        public Builder thirdSdkName(String thirdsdkName) {
            this.thirdsdkName = thirdsdkName;
            return this;
        }

        /**
         * totalRevenue is an int with no range check; if left unset, it is 0 in the built object.
         */
        public Builder totalRevenue(int totalRevenue) {
            this.totalRevenue = totalRevenue;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Copied into the result only by thirdBuild().
         */
        public Builder userUniqueId(String userUniqueId) {
            this.userUniqueId = userUniqueId;
            return this;
        }

        /**
         * Like the other int options, an unset vipLevel arrives as 0 in either built form.
         */
        public Builder vipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }
    }
}
