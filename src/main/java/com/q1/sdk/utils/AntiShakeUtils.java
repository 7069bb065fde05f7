package com.q1.sdk.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click debounce: a second click on the same view within the interval is invalid.
 */
public class AntiShakeUtils {

    private static final long INTERVAL = 800;
    private static int lastViewId = View.NO_ID;
    private static long lastClickTime;

    /**
     * Only the last clicked view is remembered. A click on another view always passes and becomes
     * the new reference. Repeat clicks on the same view are dropped for 800 ms.
     */
    public static boolean isInvalidClick(View v) {
        // elapsedRealtime keeps counting during sleep and ignores wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        if (v.getId() == lastViewId && now - lastClickTime < INTERVAL) {
            return true;
        }
        lastViewId = v.getId();
        lastClickTime = now;
        return false;
    }
}
