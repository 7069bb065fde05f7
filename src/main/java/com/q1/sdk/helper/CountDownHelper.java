package com.q1.sdk.helper;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;

/**
 * 红包截止时间倒计时, 每秒刷新一次剩余时间(截止时间为毫秒时间戳)
 */
public class CountDownHelper {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mTextView;
    private long mDeadline;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Clamped at zero, so a past deadline shows 00:00:00. Integer division drops partial
            // seconds: 3725999 ms left gives 3725 s, shown as 01:02:05.
            long left = Math.max(0, mDeadline - System.currentTimeMillis()) / 1000;
            mTextView.setText(String.format(Locale.US, "%02d:%02d:%02d", left / 3600, left % 3600 / 60, left % 60));
            // Stops rescheduling once paused or at zero, so the final 00:00:00 is drawn once and
            // the loop ends.
            if (mRunning && left > 0) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownHelper(TextView textView, long deadline) {
        mTextView = textView;
        mDeadline = deadline;
    }

    public void start() {
        mRunning = true;
        // Drops any pending tick first, so repeated start, resume or setDeadline calls never run
        // two loops at once.
        mHandler.removeCallbacks(mTick);
        mTick.run();
    }

    public void pause() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        start();
    }

    public void setDeadline(long deadline) {
        mDeadline = deadline;
        if (mRunning) {
            start();
        }
    }

    public void release() {
        pause();
    }
}
