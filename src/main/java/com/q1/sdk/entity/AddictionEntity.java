/*
 * Plain mutable holder for a type code, a real-name status code, a remaining time and a message;
 * the three int fields read as 0 until set, and msg reads as null.
 */
package com.q1.sdk.entity;

public class AddictionEntity {

    private int type;
    private int realNameStatus;
    private int remainTime;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public int getType() {
        return type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
