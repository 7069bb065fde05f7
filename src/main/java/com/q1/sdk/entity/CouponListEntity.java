/*
 * Holds one coupon's data as plain fields: an id and a name, two int amounts, begin and end times
 * kept as strings, an int canUse value, an explanation text and a maximum deduction that is
 * already a string. It is filled either by the nine-argument constructor or by the no-argument
 * constructor followed by setters, and no method checks or converts any value.
 */
package com.q1.sdk.entity;

public class CouponListEntity {
    private int couponID;
    private String couponName;

    private int limitAmount;
    private String beginTime;
    private String endTime;
    /**
     * canUse is an int, not a boolean; the class gives its values no meaning and passes them
     * through unchanged.
     */
    private int canUse;
    private String exPlain;
    private String maxDeductAmountStr;
    private int deductionAmount;

    public CouponListEntity() {}

    /**
     * The arguments come in a different order from the field declarations: deductionAmount is
     * third, before limitAmount, so callers must keep this order, and swapping the two int
     * arguments still compiles.
     */
    public CouponListEntity(int couponID, String couponName, int deductionAmount, int limitAmount, String beginTime, String endTime, int canUse, String exPlain, String maxDeductAmountStr) {
        this.couponID = couponID;
        this.couponName = couponName;
        this.deductionAmount = deductionAmount;
        this.limitAmount = limitAmount;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.canUse = canUse;
        this.exPlain = exPlain;
        this.maxDeductAmountStr = maxDeductAmountStr;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public int getCanUse() {
        return canUse;
    }

    public int getCouponID() {
        return couponID;
    }

    public String getCouponName() {
        return couponName;
    }

    public int getDeductionAmount() {
        return deductionAmount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExPlain() {
        return exPlain;
    }

    public int getLimitAmount() {
        return limitAmount;
    }

    public String getMaxDeductAmountStr() {
        return maxDeductAmountStr;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCanUse(int canUse) {
        this.canUse = canUse;
    }

    public void setCouponID(int couponID) {
        this.couponID = couponID;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setDeductionAmount(int deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExPlain(String exPlain) {
        this.exPlain = exPlain;
    }

    public void setLimitAmount(int limitAmount) {
        this.limitAmount = limitAmount;
    }

    public void setMaxDeductAmountStr(String maxDeductAmountStr) {
        this.maxDeductAmountStr = maxDeductAmountStr;
    }

    @Override
    public String toString() {
        // Builds a debug string from the id, name, deduction, limit, both times and canUse, which
        // is printed under the label CanUse.
        return "CouponListEntity{" +
                "couponID=" + couponID +
                ", couponName='" + couponName + '\'' +
                ", deductionAmount=" + deductionAmount +
                ", limitAmount=" + limitAmount +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", CanUse=" + canUse +
                '}';
    }
}
