package com.torvato.channel.bingchuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.entity.SdkConfig;
import com.veltevio.h5.YsxyActivity;

/**
 * 启动页：初始化 Q1 平台 SDK，配置要求时先征得平台隐私政策同意，再进入隐私协议页
 */
public class LauncherActivity extends Activity {

    // BingchuanSdk 只在平台 SDK 已初始化时才接入
    public static boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Q1PlatformSDK.init(this, new SdkConfig.Builder()
                .logcat(BuildConfig.DEBUG)
                .build());
        // isInit turns true here, before the user has agreed to anything.
        isInit = true;
        if (!Q1PlatformSDK.shouldShowPrivacyPolicy()) {
            enter();
            return;
        }
        Q1PlatformSDK.showComplianceView(new PrivacyPolicyCallback() {
            @Override
            public void onAgreed() {
                enter();
            }

            @Override
            public void onRefused() {
                // Refusing closes the launcher without starting YsxyActivity.
                finish();
            }
        });
    }

    private void enter() {
        startActivity(new Intent(this, YsxyActivity.class));
        // There is no transition animation, and finishing keeps the launcher out of the back
        // stack.
        overridePendingTransition(0, 0);
        finish();
    }
}
