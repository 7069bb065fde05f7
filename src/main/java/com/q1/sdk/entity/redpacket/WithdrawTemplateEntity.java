/*
 * Mutable pair of a double withdrawal amount and a validity flag, with toString printing both.
 */
package com.q1.sdk.entity.redpacket;

public class WithdrawTemplateEntity {

    private boolean isValidity;
    private double amount;

    public double getAmount() {
        return amount;
    }

    /**
     * Named isIsValidity because the boolean field itself is called isValidity.
     */
    public boolean isIsValidity() {
        return isValidity;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setIsValidity(boolean isValidity) {
        this.isValidity = isValidity;
    }

    @Override
    public String toString() {
        return "WithdrawTemplateEntity{" + "isValidity=" + isValidity + ", amount=" + amount + '}';
    }
}
