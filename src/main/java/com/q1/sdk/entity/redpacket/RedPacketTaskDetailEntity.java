/*
 * Mutable record of one red-packet task entry, with a record id, a double amount, a description,
 * an int status and an int sort value. Its only behaviour is toString, which prints all five
 * fields.
 */
package com.q1.sdk.entity.redpacket;

public class RedPacketTaskDetailEntity {

    private int recordId;
    /**
     * Double here, while RedPacketEntity keeps its amounts as floats, so copying values between
     * them can lose precision.
     */
    private double amount;
    private String desc;
    private int status;
    private int sort;

    public double getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "RedPacketTaskDetailEntity{" + "recordId=" + recordId + ", amount=" + amount + ", desc='" + desc + '\'' + ", status=" + status + ", sort=" + sort + '}';
    }
}
