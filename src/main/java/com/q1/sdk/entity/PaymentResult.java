package com.q1.sdk.entity;

/**
 * Payment result for the game: 0 ok, 1001 cancel, 1002 fail, 1003, 1004 or the order's own code.
 */
public class PaymentResult {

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
