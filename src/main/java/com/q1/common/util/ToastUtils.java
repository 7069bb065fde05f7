package com.q1.common.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 在主线程显示短时Toast
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void makeText(final String text) {
        // Posting to the main looper lets callers use this from any thread.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SpUtils.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void makeText(int resId) {
        // The string is resolved on the calling thread before posting.
        makeText(SpUtils.getContext().getString(resId));
    }
}
