/*
 * Sends one report as a JSON POST and decides, from the HTTP status and the reply's code, whether
 * to retry it, keep it or delete it. The class implements Delayed so that RequestDispatcher can
 * hold it in a DelayQueue ordered by executeTime. When a fresh task (taskId -1) fails, report
 * throws, run catches the exception and calls scheduleRetry, and the retry worker saves the task
 * to EventDbHelper before running it again. Tasks rebuilt from database rows carry their row id,
 * do not throw on an HTTP failure, and delete their row only after a successful report.
 */
package com.q1.sdk.network;

import android.content.ContentValues;

import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.helper.HttpHelper;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.entity.ReportEntity;
import com.q1.sdk.store.EventDbHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.SerializableUtils;

import java.util.Map;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class ReportRetryTask implements Runnable, Delayed {

    /**
     * -1 marks a task not loaded from the database; setTaskId gives it the row id, which turns off
     * both the throw on failure and saveToDatabase.
     */
    private int taskId = -1;
    /**
     * Raised by the retry worker, which reruns a task only while this is 0.
     */
    private int retryCount = 0;
    /**
     * Absolute wall-clock millis; the default 0 makes getDelay negative, so a task never scheduled
     * counts as already due.
     */
    private long executeTime;
    private String url;
    private Map<String, Object> params;

    public ReportRetryTask(final String url, final Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    private void report(String url, Map<String, Object> params) {
        Object action;
        // The action value, read under either key spelling, is used only in log lines.
        if (params.containsKey("action")) {
            action = params.get("action");
        } else {
            action = params.get("Action");
        }
        HttpResponse response = HttpHelper.getInstance().request(url, params, "postJson");
        Q1LogUtils.d("url: " + url);
        Q1LogUtils.d("params: " + GsonUtils.toJson(params));
        Q1LogUtils.d("response: " + response.getBody());
        // A non-200 reply throws only for fresh tasks; a database task just leaves its row in
        // place for the next scan.
        if (response.getCode() != 200) {
            Q1LogUtils.d("上报失败, " + response.getCode() + " , " + action);
            if (taskId == -1) {
                throw new RuntimeException("上报失败");
            }
        } else {
            // A 200 reply counts as success only when the body's code is 1; any other code is
            // logged, not retried, and a database row stays.
            if (GsonUtils.toBean(response.getBody(), ReportEntity.class).getCode() == 1) {
                Q1LogUtils.d("上报成功, " + action);
                if (taskId >= 0) {
                    deleteFromDatabase(taskId);
                    Q1LogUtils.d("重试上报成功,taskid = " + taskId);
                }
            } else {
                Q1LogUtils.d("上报失败, " + response.getCode() + " , " + action);
            }
        }
    }

    /**
     * Orders by the remaining delay, so the DelayQueue's head is the task that expires first.
     */
    public int compareDelay(final Delayed delayed) {
        // For tasks due in 500 ms and in 2000 ms, Long.compare returns -1, so the 500 ms task
        // leaves the queue first.
        return Long.compare(getDelay(TimeUnit.MILLISECONDS), delayed.getDelay(TimeUnit.MILLISECONDS));
    }

    public void saveToDatabase() {
        // Only fresh tasks insert, so a task rebuilt from a row is never stored twice; the new
        // row's id is not read back, so taskId stays -1.
        if (taskId == -1) {
            ContentValues args = new ContentValues();
            args.put("params", SerializableUtils.serialize(params));
            args.put("url", url);
            args.put("create_time", System.currentTimeMillis());
            EventDbHelper.getInstance().insert(args);
        }
    }

    public void setTaskId(final int id) {
        taskId = id;
    }

    public void setDelayMillis(long delay) {
        // Relative to now, e.g. scheduleRetry's 3000 sets a time three seconds ahead.
        executeTime = System.currentTimeMillis() + delay;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public void deleteFromDatabase(int taskId) {
        EventDbHelper.getInstance().delete(taskId);
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public int compareTo(final Delayed o) {
        return compareDelay(o);
    }

    @Override
    public long getDelay(final TimeUnit unit) {
        // Turns negative once executeTime has passed, which is what lets DelayQueue.take release
        // the task.
        long diff = executeTime - System.currentTimeMillis();
        return unit.convert(diff, TimeUnit.MILLISECONDS);
    }

    @Override
    public void run() {
        try {
            Q1LogUtils.e("report getRetryCount:" + getRetryCount());
            report(url, params);
        } catch (final RuntimeException e) {
            // Any RuntimeException from report, including its own throw for a fresh task's HTTP
            // failure, reschedules this same object three seconds later.
            RequestDispatcher.getInstance().scheduleRetry(this);
        }
    }
}
