package com.q1.sdk.entity;

/**
 * Login or register outcome handed to the advertiser.
 */
public class AdParams {

    /**
     * Each flag tells whether that step succeeded; both default to false.
     */
    public boolean loginResult;
    public boolean registerResult;
}
