/*
 * Holds payment conditions as a date limit string, an integer type and a list of RulesBean
 * entries, each pairing a number of reports with a payment total. The class only stores and
 * returns these values, and its getters and setters do no checking, so rules stays null until
 * setRules is called.
 */
package com.q1.sdk.entity;

import java.util.List;

/**
 * 来自服务器的支付条件
 */
public class PayRechargeEntity {

    private String dateLimit;
    private int type;
    /**
     * getRules returns this same list object, so changes made through the returned list change
     * this entity.
     */
    private List<RulesBean> rules;

    public String getDateLimit() {
        return dateLimit;
    }

    public List<RulesBean> getRules() {
        return rules;
    }

    public int getType() {
        return type;
    }

    public void setDateLimit(String dateLimit) {
        this.dateLimit = dateLimit;
    }

    public void setRules(List<RulesBean> rules) {
        this.rules = rules;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PayRechargeEntity{" +
                "dateLimit=" + dateLimit +
                ", type=" + type +
                ", rules=" + rules +
                '}';
    }

    public static class RulesBean {

        private int numberOfReport;

        /**
         * Stored as a double, so totals compare with floating-point precision and not as exact
         * cents.
         */
        private double payTotalDouble;

        public int getNumberOfReport() {
            return numberOfReport;
        }

        public double getPayTotalDouble() {
            return payTotalDouble;
        }

        public void setNumberOfReport(int numberOfReport) {
            this.numberOfReport = numberOfReport;
        }

        public void setPayTotalDouble(double payTotalDouble) {
            this.payTotalDouble = payTotalDouble;
        }

        /**
         * Prints payTotalDouble before numberOfReport, the reverse of the order in which the
         * fields are declared.
         */
        @Override
        public String toString() {
            return "RulesBean{" +
                    "payTotalDouble=" + payTotalDouble +
                    ", numberOfReport=" + numberOfReport +
                    '}';
        }
    }
}
