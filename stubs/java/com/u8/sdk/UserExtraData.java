/*
 * Stand-in for com.u8.sdk.UserExtraData of the u8 channel framework (not on Maven Central):
 * the role data a game submits to a channel. Only passed through here.
 */
package com.u8.sdk;

public class UserExtraData {
}
