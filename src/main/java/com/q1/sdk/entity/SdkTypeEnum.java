package com.q1.sdk.entity;

/**
 * The SDK flavour the game runs with.
 */
public enum SdkTypeEnum {
    Glacier
}
