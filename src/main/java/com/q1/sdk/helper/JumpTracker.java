package com.q1.sdk.helper;

import com.q1.sdk.entity.JumpBuilder;

/**
 * 记录最近一次打开实名/游客提示页时的跳转类型, 用于刷新登录后回到同一页面
 */
public class JumpTracker {

    private static final JumpTracker sInstance = new JumpTracker();

    /**
     * Stays 0 until set. One shared instance, so the last caller to set it wins.
     */
    private int jumpType;

    private JumpTracker() {
    }

    public static JumpTracker getInstance() {
        return sInstance;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public JumpBuilder getJumpInfo() {
        return new JumpBuilder().jumpType(jumpType).build();
    }
}
