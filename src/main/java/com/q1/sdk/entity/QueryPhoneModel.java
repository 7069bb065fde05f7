package com.q1.sdk.entity;

/**
 * Phone binding state for the game: isbindphone -1 bound, 0 not bound.
 */
public class QueryPhoneModel {

    private int isbindphone;
    private String maskphone;
    private String message;

    public int getIsbindphone() {
        return isbindphone;
    }

    public String getMaskphone() {
        return maskphone;
    }

    public String getMessage() {
        return message;
    }

    public void setIsbindphone(int isbindphone) {
        this.isbindphone = isbindphone;
    }

    public void setMaskphone(String maskphone) {
        this.maskphone = maskphone;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
