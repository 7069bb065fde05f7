/*
 * Keeps a running count of payment reports and the accumulated paid amount, starting at 0 and 0.0.
 * The class is Serializable, so it can be written and read back with Java serialization.
 */
package com.q1.sdk.entity;

import java.io.Serializable;

/**
 * 支付上报的累计记录
 */
public class PayReportEntity implements Serializable {

    /**
     * Fixed so that data serialized earlier still reads back after compatible field changes;
     * changing this value makes old serialized data fail to load.
     */
    private static final long serialVersionUID = 5755103112224129984L;

    /**
     * 已经上报的次数
     */
    private int reportCount = 0;

    /**
     * 已经累计支付的金额
     */
    private double totalMoney = 0;

    public int getReportCount() {
        return reportCount;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    @Override
    public String toString() {
        return "PayReportEntity{" +
                "reportCount=" + reportCount +
                ", totalMoney=" + totalMoney +
                '}';
    }
}
