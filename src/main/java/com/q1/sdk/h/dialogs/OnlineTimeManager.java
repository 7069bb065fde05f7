package com.q1.sdk.h.dialogs;

import com.q1.common.util.SpUtils;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.helper.AddictionManager;

/**
 * 防沉迷在线时长: remembers when a limited user's play started, and checks again at once after the
 * user submitted a real name. AddictionManager does the periodic check.
 */
public class OnlineTimeManager {

    public static final String TAG = "OnlineTimeManager";

    private static final long PERIOD = 300000L;

    public void queryAddiction() {
        SpUtils.putLong(SpConstants.SP_NAME_LOGIN_TIME, System.currentTimeMillis());
    }

    public void onAuthSubmitted() {
        if (SpUtils.getLong(SpConstants.SP_NAME_LOGIN_TIME) > 0) {
            AddictionManager.getInstance().startSchedule(PERIOD);
        }
    }
}
