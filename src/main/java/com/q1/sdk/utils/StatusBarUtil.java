package com.q1.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class StatusBarUtil {

    /**
     * Hides the status and navigation bars; they come back only for a while after a swipe.
     */
    public static void fullScreenImmersive(View decorView) {
        // The LAYOUT_ flags keep content laid out under the bars, so it does not jump when a swipe
        // brings them back.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * The soft keyboard counts as showing when it covers more than a quarter of the window.
     */
    public static boolean isSoftShowing(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Example: height 2000 and visible bottom 1400 give 600 > 500, so the keyboard counts as
        // showing. Bottom 1900 gives 100 and does not. The quarter threshold stops a navigation
        // bar from counting as a keyboard.
        return screenHeight - rect.bottom > screenHeight / 4;
    }
}
