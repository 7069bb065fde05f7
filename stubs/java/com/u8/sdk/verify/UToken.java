/*
 * Stand-in for com.u8.sdk.verify.UToken of the u8 channel framework (not on Maven Central):
 * a channel login token. Only passed through here.
 */
package com.u8.sdk.verify;

public class UToken {
}
