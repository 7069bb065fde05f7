// Stand-in for the ads library's Q1Msg (com.q1.ads, not on Maven Central): a message between games.
package com.q1.ads;

public class Q1Msg {
    private String pid;
    private int code;
    private String userInfo;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "Q1Msg{pid='" + pid + "', code=" + code + ", userInfo='" + userInfo + "'}";
    }
}
