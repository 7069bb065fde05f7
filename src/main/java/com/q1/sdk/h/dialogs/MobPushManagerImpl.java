package com.q1.sdk.h.dialogs;

/**
 * 推送. No push SDK is part of this build; the entry only keeps its place in the registry.
 */
public class MobPushManagerImpl {

    public static final String TAG = "MobPushManagerImpl";
}
