/*
 * Holds a two-level reply: an outer envelope with a data string, an int errorCode, a message, a
 * succeed flag and a nested ResultBean. The ResultBean carries VIP display details, namely a
 * pre-show int, a reached flag, a difference amount, two display texts, a contact type with its
 * info, and an int array of entrance locations. Nothing in these types links succeed to errorCode
 * or checks that result is present, so callers decide which field to trust.
 */
package com.q1.sdk.entity;

import java.util.Arrays;

public class VipEntity {

    private String data;
    private int errorCode;
    private String message;
    private ResultBean result;
    /**
     * Stored separately from errorCode. A caller that checks only one of the two sees whatever was
     * set, with no cross-check here.
     */
    private boolean succeed;

    public String getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public static class ResultBean {

        private int vipIsPreShow;
        private boolean reached;
        /**
         * Whole-number int, so no fractional difference can be held.
         */
        private int diffAmount;
        private String vipShowText;
        private String vipSDKShowText;
        private int vipContactType;
        private String vipContactInfo;
        /**
         * The getter and setter pass the array reference through without copying. A caller that
         * changes an element of the returned array changes this object.
         */
        private int[] vipEntranceLocation;

        public int getDiffAmount() {
            return diffAmount;
        }

        public String getVipContactInfo() {
            return vipContactInfo;
        }

        public int getVipContactType() {
            return vipContactType;
        }

        public int[] getVipEntranceLocation() {
            return vipEntranceLocation;
        }

        public int getVipIsPreShow() {
            return vipIsPreShow;
        }

        public String getVipSDKShowText() {
            return vipSDKShowText;
        }

        public String getVipShowText() {
            return vipShowText;
        }

        public boolean isReached() {
            return reached;
        }

        public void setDiffAmount(int diffAmount) {
            this.diffAmount = diffAmount;
        }

        public void setReached(boolean reached) {
            this.reached = reached;
        }

        public void setVipContactInfo(String vipContactInfo) {
            this.vipContactInfo = vipContactInfo;
        }

        public void setVipContactType(int vipContactType) {
            this.vipContactType = vipContactType;
        }

        public void setVipEntranceLocation(int[] vipEntranceLocation) {
            this.vipEntranceLocation = vipEntranceLocation;
        }

        public void setVipIsPreShow(int vipIsPreShow) {
            this.vipIsPreShow = vipIsPreShow;
        }

        public void setVipSDKShowText(String vipSDKShowText) {
            this.vipSDKShowText = vipSDKShowText;
        }

        public void setVipShowText(String vipShowText) {
            this.vipShowText = vipShowText;
        }

        @Override
        public String toString() {
            // Arrays.toString prints the array's contents; for example {1, 3} shows as [1, 3] and
            // a null array shows as null. The outer VipEntity has no toString of its own, so
            // printing it gives the default class name and hash.
            return "ResultBean{" + "vipIsPreShow=" + vipIsPreShow + ", reached=" + reached + ", diffAmount=" + diffAmount + ", vipShowText='" + vipShowText + '\'' + ", vipSDKShowText='" + vipSDKShowText + '\'' + ", vipContactType=" + vipContactType + ", vipContactInfo='" + vipContactInfo + '\'' + ", vipEntranceLocation=" + Arrays.toString(vipEntranceLocation) + '}';
        }
    }
}
