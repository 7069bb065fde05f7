/*
 * Mutable holder for a reply made of an int code, a message and a list of menu entries, where each
 * entry is a ResultBean with an int type, a string value and a name. No method validates or
 * transforms anything: every getter hands back the field exactly as it was set.
 */
package com.q1.sdk.entity;

import java.util.List;

public class UserCenterMenuParseEntity {

    private int code;
    private String msg;
    /**
     * Stays null until setResult is called, so code that loops over getResult must handle null as
     * well as an empty list.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Taken as a plain int with no range check; any meaning given to particular values lives
         * in the callers.
         */
        private int modelType;
        private String modelValue;
        private String name;

        public int getModelType() {
            return modelType;
        }

        public String getModelValue() {
            return modelValue;
        }

        public String getName() {
            return name;
        }

        public void setModelType(int modelType) {
            this.modelType = modelType;
        }

        public void setModelValue(String modelValue) {
            this.modelValue = modelValue;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
