package com.q1.sdk.entity;

/**
 * Real-name result for the game: 0 verified, 1122 verification pending, or the request error code.
 */
public class AuthResult {

    private int result;
    private String message;
    /**
     * An int field, so an age that was never set reads as 0.
     */
    private int age;

    public int getAge() {
        return age;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
