package com.veltevio.h5;

import android.os.Bundle;

import org.egret.launcher.h5.BaseActivity;

/**
 * 游戏界面
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInit = true;
    }
}
