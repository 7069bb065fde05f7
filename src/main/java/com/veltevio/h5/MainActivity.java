package com.veltevio.h5;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torvato.sdk.confuse.manager.SdkManager;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.veltevio.flplatform.util.frameworks.LogUtil;

import org.egret.launcher.h5.BaseActivity;

/**
 * 游戏界面：渠道初始化成功后才加载游戏（checkCanLoadRuntime 轮询 mInit）
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The game loads only after onSuccess sets mInit. Until then checkCanLoadRuntime keeps
        // waiting.
        SdkManager.getInstance().init(this, new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                mInit = true;
            }

            @Override
            public void onFail(String msg) {
                // restart() 或进程重建会跳过启动页，平台 SDK 未初始化：从启动页重新进入
                LogUtil.log(TAG, "channel init failed, relaunch: " + msg);
                // Finishing after the relaunch keeps this instance from staying behind the new
                // start screen.
                startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
                finish();
            }

            // A cancelled init leaves mInit false, so the game never loads.
            @Override
            public void onCancel(String msg) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle hook forwards to the SDK after super, except onDestroy.
        SdkManager.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkManager.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkManager.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        // Here the SDK is told before super.onDestroy(), while the activity is still whole.
        SdkManager.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
