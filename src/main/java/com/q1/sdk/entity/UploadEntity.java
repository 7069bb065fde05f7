package com.q1.sdk.entity;

/**
 * Image upload reply: code 200 is ok; result is handed to the game as it is.
 */
public class UploadEntity {

    private int code;
    private ResultEntity result;

    public int getCode() {
        return code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
