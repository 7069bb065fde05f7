package com.q1.sdk.entity;

/**
 * Account or phone binding result for the game; 0 is success.
 */
public class BindingResult {

    /**
     * Any value other than 0 is a failure; message describes it.
     */
    private int result;
    private String message;

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
