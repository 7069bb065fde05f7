package com.veltevio.flplatform.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.veltevio.flplatform.util.frameworks.LogUtil;

import org.json.JSONObject;

/**
 * 游戏发来的指令（BaseActivity.decodeNativeMethod 的 what）在这里分发，结果经 102 发回游戏
 */
public class NativeHandle extends Handler {
    private static final String TAG = "NativeHandle";

    private final Activity activity;
    private final IUserSystem userSystem;

    public NativeHandle(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.userSystem = (IUserSystem) activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case 102:
                userSystem.callJS((String) msg.obj);
                break;
            case 103:
                userSystem.restart();
                break;
            case 104:
                userSystem.copyToClipBoard((String) msg.obj);
                break;
            case 105:
                userSystem.getChannelName();
                break;
            case 110:
                userSystem.openURL((JSONObject) msg.obj);
                break;
            case 180:
                userSystem.onExitGameDialog();
                break;
            case 190:
                userSystem.onFinallyExitGame();
                break;
            case 270:
                userSystem.onService();
                break;
            case 280:
                userSystem.loadAds((JSONObject) msg.obj);
                break;
            case 290:
                userSystem.showAds((JSONObject) msg.obj);
                break;
            case 300:
                userSystem.loadGame((JSONObject) msg.obj);
                break;
            case 310:
                userSystem.showGame((JSONObject) msg.obj);
                break;
            case 320:
                userSystem.dismissGame((JSONObject) msg.obj);
                break;
            default:
                LogUtil.log(TAG, "unhandled " + msg.what + " " + msg.obj);
                break;
        }
    }
}
