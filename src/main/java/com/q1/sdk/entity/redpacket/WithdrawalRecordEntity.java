/*
 * Mutable record of one withdrawal request, with an apply time as a long, the amount as a string,
 * a status text, an int status code and a remark. It does no parsing or checking, so the text and
 * code forms of the status are only as consistent as whoever sets them.
 */
package com.q1.sdk.entity.redpacket;

public class WithdrawalRecordEntity {

    private long applyTime;
    /**
     * Kept as a String, so it is stored and printed exactly as given, with no numeric formatting.
     */
    private String amount;
    private String withdrawStatus;
    private String remark;
    /**
     * Set independently of withdrawStatus; this class never derives one from the other.
     */
    private int withdrawStatusCode;

    public String getAmount() {
        return amount;
    }

    public long getApplyTime() {
        return applyTime;
    }

    /**
     * Declared to return Object even though the field is a String, so callers need a cast or
     * toString() to use it as text.
     */
    public Object getRemark() {
        return remark;
    }

    public String getWithdrawStatus() {
        return withdrawStatus;
    }

    public int getWithdrawStatusCode() {
        return withdrawStatusCode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setWithdrawStatus(String withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }

    public void setWithdrawStatusCode(int withdrawStatusCode) {
        this.withdrawStatusCode = withdrawStatusCode;
    }

    @Override
    public String toString() {
        // applyTime and remark are wrapped in single quotes while amount and withdrawStatus are
        // not, so a null remark prints as remark='null'.
        return "WithdrawalRecordEntity{" + "applyTime='" + applyTime + '\'' + ", amount=" + amount + ", withdrawStatus=" + withdrawStatus + ", remark='" + remark + '\'' + '}';
    }
}
