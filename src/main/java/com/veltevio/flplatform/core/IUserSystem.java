package com.veltevio.flplatform.core;

import org.json.JSONObject;

/**
 * 游戏界面（BaseActivity）提供给 NativeHandle 的操作
 */
public interface IUserSystem {
    void onExitGameDialog();

    void onFinallyExitGame();

    void restart();

    void reload();

    void copyToClipBoard(String content);

    void getChannelName();

    void onService();

    void openURL(JSONObject msg);

    void loadAds(JSONObject msg);

    void showAds(JSONObject msg);

    void loadGame(JSONObject msg);

    void showGame(JSONObject msg);

    void dismissGame(JSONObject msg);

    /**
     * msgStr is JSON already serialized by NativeHandle, for example
     * {"method":"onLoginCB","status":"0","msg":"","data":{}}.
     */
    void callJS(String msgStr);
}
