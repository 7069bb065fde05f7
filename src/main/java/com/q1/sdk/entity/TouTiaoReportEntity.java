/*
 * Holds a real paid amount as an int and a list of RuleEntity entries, each with an int and a
 * double report amount and a percentage. Both classes only store and return these values.
 */
package com.q1.sdk.entity;

import java.util.List;

/**
 * 上报到头条所需要的内容
 */
public class TouTiaoReportEntity {

    private int realPay;
    private List<RuleEntity> rule;

    public int getRealPay() {
        return realPay;
    }

    /**
     * Returns the stored list itself, which is null until setRule is called.
     */
    public List<RuleEntity> getRule() {
        return rule;
    }

    public void setRealPay(int realPay) {
        this.realPay = realPay;
    }

    public void setRule(List<RuleEntity> rule) {
        this.rule = rule;
    }

    @Override
    public String toString() {
        return "TouTiaoReportEntity{" +
                "realPay=" + realPay +
                ", rule=" + rule +
                '}';
    }

    /**
     * reportPay and reportPayDouble are separate fields that nothing here keeps in step, so
     * setting one leaves the other unchanged.
     */
    public static class RuleEntity {

        private int reportPay;
        private double reportPayDouble;
        private double percentage;

        public double getPercentage() {
            return percentage;
        }

        public int getReportPay() {
            return reportPay;
        }

        public double getReportPayDouble() {
            return reportPayDouble;
        }

        public void setPercentage(double percentage) {
            this.percentage = percentage;
        }

        public void setReportPay(int reportPay) {
            this.reportPay = reportPay;
        }

        public void setReportPayDouble(double reportPayDouble) {
            this.reportPayDouble = reportPayDouble;
        }

        /**
         * Prints only reportPay and percentage; reportPayDouble does not appear in the output.
         */
        @Override
        public String toString() {
            return "RuleEntity{" +
                    "reportPay=" + reportPay +
                    ", percentage=" + percentage +
                    '}';
        }
    }
}
