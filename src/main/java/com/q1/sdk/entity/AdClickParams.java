/*
 * Carries three string values, radid, adid and visit, set either one by one through setters or in
 * one chain through the nested Builder; nothing is validated and unset fields stay null.
 */
package com.q1.sdk.entity;

public class AdClickParams {

    private String radid;
    private String adid;
    private String visit;

    public String getAdid() {
        return adid;
    }

    public String getRadid() {
        return radid;
    }

    public String getVisit() {
        return visit;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setRadid(String radid) {
        this.radid = radid;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    @Override
    public String toString() {
        return "AdClickParams{" +
                "radid='" + radid + '\'' +
                ", adid='" + adid + '\'' +
                ", visit='" + visit + '\'' +
                '}';
    }

    /**
     * Setters write straight into the one instance made here and return the builder, so calls
     * chain in any order.
     */
    public static class Builder {
        AdClickParams mParams;

        public Builder() {
            mParams = new AdClickParams();
        }

        public Builder radid(String radid) {
            mParams.radid = radid;
            return this;
        }

        public Builder adid(String adid) {
            mParams.adid = adid;
            return this;
        }

        public Builder visit(String visit) {
            mParams.visit = visit;
            return this;
        }

        /**
         * Returns that same instance, not a copy, so later builder calls still change it.
         */
        public AdClickParams build() {
            return mParams;
        }
    }
}
