package com.veltevio.flplatform.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.torvato.sdk.confuse.manager.SdkManager;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.veltevio.flplatform.util.frameworks.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 游戏发来的指令（BaseActivity.decodeNativeMethod 的 what）在这里分发，结果经 102 发回游戏
 */
public class NativeHandle extends Handler {
    private static final String TAG = "NativeHandle";

    private final Activity activity;
    private final IUserSystem userSystem;

    public NativeHandle(Activity activity) {
        // The main looper runs every command and every reply on the UI thread, including replies
        // the SDK posts from its own threads through sendMessage.
        super(Looper.getMainLooper());
        this.activity = activity;
        // The activity must implement IUserSystem, or this cast throws when the handler is built.
        this.userSystem = (IUserSystem) activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The type of msg.obj depends on what: a String for 101, 102 and 104, a JSONObject for
        // 110, 210, 230 and 280 to 320. A mismatch throws ClassCastException on the main thread.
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
            case 200:
                // Each request gets its own callback, and its method name tells the game which
                // request the reply answers.
                SdkManager.getInstance().userLogin(activity, new GameResultCallback("onLoginCB"));
                break;
            case 201:
                SdkManager.getInstance().userLogout(activity, new GameResultCallback("onLogoutCB"));
                break;
            case 202:
                SdkManager.getInstance().userSwitch(activity, new GameResultCallback("onSwitchUserCB"));
                break;
            case 210:
                // toMap drops the routing fields, so {"method":"goPurchase","money":"6"} reaches
                // the SDK as {money=6}.
                SdkManager.getInstance().userPay(activity, toMap((JSONObject) msg.obj), new GameResultCallback("onPurchaseCB"));
                break;
            case 230:
                invokeLog((JSONObject) msg.obj);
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
                // showTool (220) 和 executeCommand (250) 没有对应的渠道功能，只记录
                LogUtil.log(TAG, "unhandled " + msg.what + " " + msg.obj);
                break;
        }
    }

    /**
     * 角色事件：type 决定上报哪一种，其余字段原样放进参数表（键即 MsdkConstant.SUBMIT_* 的值）
     */
    private void invokeLog(JSONObject object) {
        // A missing type gives "", which falls through to default and is only logged.
        String type = object.optString("type");
        HashMap<String, String> roleData = toMap(object);
        switch (type) {
            case "createRole":
                SdkManager.getInstance().roleCreate(roleData);
                break;
            case "enterGame":
                SdkManager.getInstance().roleEnterGame(roleData);
                break;
            case "selectServer":
                SdkManager.getInstance().serverSelect(roleData);
                break;
            case "updateRole":
                SdkManager.getInstance().roleUpdate(roleData);
                break;
            case "levelUp":
                SdkManager.getInstance().roleUpgrade(roleData);
                break;
            default:
                LogUtil.log(TAG, "invokeLog: unknown type " + type);
                break;
        }
    }

    /**
     * 游戏 JSON 的字段原样拷进参数表（键即 MsdkConstant.PAY_* / SUBMIT_* 的值）
     */
    private HashMap<String, String> toMap(JSONObject object) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // "method" and "type" only route the command and are never passed on as data.
            if (!"method".equals(key) && !"type".equals(key)) {
                // optString turns every value into text: "roleLevel": 12 becomes "12", and a
                // nested object becomes its JSON text.
                map.put(key, object.optString(key));
            }
        }
        return map;
    }

    /**
     * 把渠道结果发回游戏：{"method":..., "status":"0" 成功 / "1" 失败 / "2" 取消, "msg":..., "data":{...}}
     */
    private class GameResultCallback implements SdkResultCallback {
        /**
         * Sent back unchanged as "method", so the game can match the reply to its request.
         */
        private final String method;

        GameResultCallback(String method) {
            this.method = method;
        }

        @Override
        public void onSuccess(Bundle bundle) {
            sendToGame("0", "", bundle);
        }

        @Override
        public void onFail(String msg) {
            sendToGame("1", msg, null);
        }

        @Override
        public void onCancel(String msg) {
            sendToGame("2", msg, null);
        }

        private void sendToGame(String status, String msg, Bundle bundle) {
            JSONObject param = new JSONObject();
            try {
                JSONObject data = new JSONObject();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        // wrap converts nested bundles' values such as lists and arrays. A value
                        // it cannot convert comes back null, and put with null drops the key.
                        data.put(key, JSONObject.wrap(bundle.get(key)));
                    }
                }
                param.put("method", method);
                param.put("status", status);
                // A null msg becomes "", so "msg" is always present.
                param.put("msg", msg == null ? "" : msg);
                param.put("data", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posted as 102 instead of calling callJS directly, so the game is always answered on
            // the main thread.
            Message message = new Message();
            message.what = 102;
            message.obj = param.toString();
            sendMessage(message);
        }
    }
}
