/*
 * Mutable, serializable record of one signed-in account: visitor, phone-binding and password
 * flags, real-name and kid-related status codes, name, session, id, open info, extra text,
 * new-user flag, two mobile fields, real name, exp, and an ID-card lock status with its message.
 * It has no logic beyond getters, setters and toString, so any consistency between fields, such as
 * the visitor flag and the binding flags, is kept by whoever fills it. Because it implements
 * Serializable, every field is part of its stored or transferred form.
 */
package com.q1.sdk.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * Because the UID is fixed rather than computed from the class shape, adding a field does not
     * on its own make older serialized copies unreadable. Fields missing from an old stream come
     * back as false, 0 or null.
     */
    private static final  long serialVersionUID = -3255497508711877075L;

    /**
     * 是否是未主动注册用户（游客）
     */
    private boolean mVisitor;
    /**
     * 是否绑定手机
     */
    private boolean mIsBindMobile;
    /**
     * 是否设置密码，true 已经设置密码  false 未设置
     */
    private boolean mIsPassWord;
    /**
     * 实名制状态
     */
    private int mReadNameStatus;
    /**
     * 防沉迷状态
     */
    private int mNoneKid;
    /**
     * 用户名
     */
    private String mUserName;
    /**
     * Session
     */
    private String mSession;

    /**
     * 用户ID
     */
    private String mUserId;
    /**
     * 用户开放信息
     */
    private String mOpenInfo;

    /**
     * 扩展字段
     */
    private String mExtra;

    /**
     * 是否新用户
     */
    private boolean mIsNewUser;

    /**
     * Separate from mMobileNumber: setMobile and setMobileNumber write different fields, and
     * nothing here copies one into the other.
     */
    private String mobile;

    private String realName;

    /**
     * Plain long. No unit or clock base is checked or converted in this class.
     */
    private long exp;

    private String mMobileNumber;

    /**
     * Paired with idCardLockedStatus, but the two are set independently, so a message can exist
     * while the status is 0.
     */
    private String idCardLockedMsg;
    /**
     * 0非没收状态 1没收状态
     */
    private int idCardLockedStatus;
    
    /**
     * Static accessor for the fixed serialization UID; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public long getExp() {
        return exp;
    }

    public String getExtra() {
        return mExtra;
    }

    public String getIdCardLockedMsg() {
        return idCardLockedMsg;
    }

    public int getIdCardLockedStatus() {
        return idCardLockedStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileNumber() {
        return mMobileNumber;
    }

    public int getNoneKid() {
        return mNoneKid;
    }

    public String getOpenInfo() {
        return mOpenInfo;
    }

    public int getReadNameStatus() {
        return mReadNameStatus;
    }

    public String getRealName() {
        return realName;
    }

    public String getSession() {
        return mSession;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public boolean isBindMobile() {
        return mIsBindMobile;
    }

    public boolean isNewUser() {
        return mIsNewUser;
    }

    public boolean isPassWord() {
        return mIsPassWord;
    }

    public boolean isVisitor() {
        return mVisitor;
    }

    /**
     * Writes the same field as setIsBindMobile, so the two setters are interchangeable and the
     * last call wins.
     */
    public void setBindMobile(boolean bindMobile) {
        mIsBindMobile = bindMobile;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    public void setIdCardLockedMsg(String idCardLockedMsg) {
        this.idCardLockedMsg = idCardLockedMsg;
    }

    public void setIdCardLockedStatus(int idCardLockedStatus) {
        this.idCardLockedStatus = idCardLockedStatus;
    }

    public void setIsBindMobile(boolean setBindMobile) {
        mIsBindMobile = setBindMobile;
    }

    /**
     * Writes mIsPassWord just like setPassWord; both setters end in the same state.
     */
    public void setIsPassWord(boolean isPassWord) {
        mIsPassWord = isPassWord;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileNumber(String mobileNumber) {
        mMobileNumber = mobileNumber;
    }

    public void setNewUser(boolean isNewUser) {
        mIsNewUser = isNewUser;
    }

    public void setNoneKid(int noneKid) {
        mNoneKid = noneKid;
    }

    public void setOpenInfo(String openInfo) {
        mOpenInfo = openInfo;
    }

    public void setPassWord(boolean passWord) {
        mIsPassWord = passWord;
    }

    public void setReadNameStatus(int readNameStatus) {
        mReadNameStatus = readNameStatus;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSession(String session) {
        mSession = session;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setVisitor(boolean visitor) {
        this.mVisitor = visitor;
    }

    @Override
    public String toString() {
        // The text includes mSession, mUserId and both mobile values verbatim, so anything that
        // logs this object writes those values out.
        return "UserInfo{" + "mVisitor=" + mVisitor + ", mIsBindMobile=" + mIsBindMobile + ", mIsPassWord=" + mIsPassWord + ", mReadNameStatus=" + mReadNameStatus + ", mNoneKid=" + mNoneKid + ", mUserName='" + mUserName + '\'' + ", mSession='" + mSession + '\'' + ", mUserId='" + mUserId + '\'' + ", mOpenInfo='" + mOpenInfo + '\'' + ", mExtra='" + mExtra + '\'' + ", mIsNewUser=" + mIsNewUser + ", realName='" + realName + '\'' + ", mobile='" + mobile + '\'' + ", exp=" + exp + ", mMobileNumber='" + mMobileNumber + '\'' + '}';
    }
}
