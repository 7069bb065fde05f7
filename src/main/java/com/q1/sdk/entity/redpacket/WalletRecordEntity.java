/*
 * Mutable record of one wallet history line, with a title, a float amount, a creation time as a
 * long and a plus flag. Nothing here ties the flag to the sign of the amount.
 */
package com.q1.sdk.entity.redpacket;

public class WalletRecordEntity {

    private String title;
    private float amount;
    private long createTime;
    /**
     * The boolean field is named isPlus, so its accessors are isPlus() and setPlus(boolean).
     */
    private boolean isPlus;

    public float getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPlus() {
        return isPlus;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPlus(boolean plus) {
        isPlus = plus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Amount and createTime are wrapped in single quotes, so 5.0f prints as amount='5.0'.
        return "WalletRecordEntity{" + "title='" + title + '\'' + ", amount='" + amount + '\'' + ", createTime='" + createTime + '\'' + '}';
    }
}
