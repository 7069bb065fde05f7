/*
 * Runs a periodic anti-addiction check for the logged-in user. A Timer fires ScheduleTask, which
 * only posts message 1 to the handler; the handler then reads the session user and requests the
 * addiction status through SdkRequestHelper. On success, the remaining seconds and three persisted
 * SpUtils flags (login, hour reminder, half-hour reminder) decide whether to finish login, show
 * the limit dialog, or show a welcome or reminder message. On failure, the error code picks a
 * token refresh, a dialog, or just a report. The flags survive across ticks, so each reminder
 * shows once until clearRestFlags resets them.
 */
package com.q1.sdk.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AddictionManager {

    /**
     * Display name used in the welcome text; refreshed from the session user on each tick, and it
     * keeps its previous value when the session name is empty.
     */
    private String userName;
    /**
     * Created lazily by getInstance.
     */
    private static AddictionManager instance;
    /**
     * 定时器需要的成员变量
     */
    private Timer timer = new Timer();;
    /**
     * The currently scheduled task; startSchedule replaces it each time because a cancelled
     * TimerTask cannot be scheduled again.
     */
    private ScheduleTask task = new ScheduleTask();

    private AddictionManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static AddictionManager getInstance() {
        if (instance == null) {
            synchronized (AddictionManager.class) {
                if (instance == null) {
                    instance = new AddictionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only one periodic check runs at a time: the previous task is cancelled and a fresh one is
     * scheduled with zero delay, so the first check happens at once and then repeats every period
     * milliseconds.
     */
    public void startSchedule(long period) {
        try {
            // stopSchedule nulls the timer, and a cancelled Timer rejects new tasks, so a fresh
            // one is built here.
            if (timer == null) {
                timer = new Timer();
            }
            if (timer != null && task != null) {
                task.cancel();
            }

            //新增的任务
            task = new ScheduleTask();
            timer.schedule(task, 0, period);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public void stopSchedule() {
        try {
            Q1LogUtils.d("stopSchedule");
            if (timer != null) {
                timer.purge();
                // After cancel the Timer accepts no new tasks; nulling it makes the next
                // startSchedule create a new one.
                timer.cancel();
                timer = null;
            }
            if (task != null) {
                handler.removeCallbacks(task);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }


    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds this manager, and the UI calls below run on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Declared final so the request callbacks below can use the same user object.
                    final UserInfo userInfo = SdkManager.getSessionManager().getUserInfo();
                    if (!TextUtils.isEmpty(userInfo.getUserName())) {
                        userName = userInfo.getUserName();
                        // When the name passes MatcherUtils.isNumber11, it is replaced by the
                        // result of StringUtil.getStarMobile before going into the welcome text.
                        if (MatcherUtils.isNumber11(userName)) {
                            userName = StringUtil.getStarMobile(userName);
                        }
                    }
                    // Read before the request is sent. It is false on the first check after
                    // clearRestFlags, and the success path sets it to true, so the captured value
                    // tells the first check apart from later periodic ones.
                    boolean isLogin = SpUtils.getBoolean("q1_addiction_is_login", false);
                    SdkRequestHelper.getAddiction(new InnerCallback() {
                        @Override
                        public void onSuccess(Object t, String msg) {
                            handleAddictionResult((AddictionEntity) t, msg);
                        }

                        // getRemainTime is treated as seconds. A value of -1 only completes login
                        // on the first check; 0 shows the limit dialog with type 1080; other
                        // values go through the reminder windows below.
                        private void handleAddictionResult(AddictionEntity addictionEntity, String msg) {
                            if (addictionEntity == null) return;
                            Q1LogUtils.d(addictionEntity.getRealNameStatus() + "start RemainTime " + isLogin);
                            addictionEntity.setMsg(msg);
                            // Set before any branch, including the early return, so every later
                            // tick counts as a repeat check.
                            SpUtils.putBoolean("q1_addiction_is_login", true);
                            Q1LogUtils.d("start isLogin " + isLogin);
                            // On the first check, -1 hands the user straight to handleLogin
                            // without a welcome; on later ticks nothing happens.
                            if (addictionEntity.getRemainTime() == -1) {
                                if (!isLogin) {
                                    SdkManager.getUiManager().handleLogin(userInfo);
                                }
                            } else {
                                // After the dialog, execution continues with hours and minute both
                                // 0, so none of the reminder conditions below match.
                                if (addictionEntity.getRemainTime() == 0) {
                                    addictionEntity.setType(1080);
                                    SdkManager.getUiManager().showAddiction(addictionEntity);
                                }
                                // Examples: 5400 s gives hours 1, minute 30; 3600 s gives 1, 0;
                                // 2000 s gives 0, 33; 1500 s gives 0, 25.
                                int hours = addictionEntity.getRemainTime() / 3600;
                                int minute = addictionEntity.getRemainTime() % 3600 / 60;
                                String welcome;
                                // Later checks use the q1_login_addiction_welcome template and the
                                // first check uses q1_addiction_welcome; both are filled with the
                                // user name and the server message.
                                if (isLogin) {
                                    welcome = String.format(ResUtils.getString(R.string.q1_login_addiction_welcome), userName, addictionEntity.getMsg());
                                } else {
                                    welcome = String.format(ResUtils.getString(R.string.q1_addiction_welcome), userName, addictionEntity.getMsg());
                                }
                                Q1LogUtils.d(isLogin + "allTime:" + addictionEntity.getMsg() + SpUtils.getBoolean("q1_addiction_is_hours"));
                                // On a first login with more than an hour left (for example 5400
                                // or 7200 s), the welcome is shown and the method returns before
                                // any reminder flag is set.
                                if ((hours > 1 || hours == 1 && minute > 0) && !isLogin) {
                                    Q1LogUtils.d("allTime:大于一个小时的普通登录");
                                    showWelcome(isLogin, welcome);
                                    return;
                                }
                                //一小时内只提醒一次
                                if (((hours == 1 && minute == 0) || (hours == 0 && minute > 30)) && !SpUtils.getBoolean("q1_addiction_is_hours")) {
                                    Q1LogUtils.d("allTime:一小时内");
                                    showWelcome(isLogin, welcome);
                                    SpUtils.putBoolean("q1_addiction_is_hours", true);
                                    ReportHelper.report(ReportConstants.PREVENT_ADDICTION_TIME_REST_HOUR);
                                }
                                //半小时内只提醒一次
                                if (hours == 0 && minute > 0 && minute <= 30 && !SpUtils.getBoolean("q1_addiction_is_minutes")) {
                                    Q1LogUtils.d("allTime:半小时内");
                                    showWelcome(isLogin, welcome);
                                    SpUtils.putBoolean("q1_addiction_is_minutes", true);
                                    ReportHelper.report(ReportConstants.PREVENT_ADDICTION_TIME_REST_HALF_HOUR);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Q1LogUtils.d(" 请求 防沉迷 onFailure :" + msg);
                            // A fresh entity carries the server message into the dialog, since no
                            // status object exists on failure.
                            AddictionEntity addictionEntity = new AddictionEntity();
                            addictionEntity.setMsg(msg);
                            if (code == -1058) {
                                ReportHelper.report(ReportConstants.PREVENT_ADDICTION_REALNAME_FAILED);
                                SdkRequestHelper.refreshToken(new InnerCallback() {
                                    @Override
                                    public void onSuccess(Object t, String msg) {
                                        handleLoginResult((LoginEntity) t, msg);
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        Q1LogUtils.d("refreshSession msg:" + msg);
                                        ReportHelper.report(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, ReportHelper.resultParams(msg, code));
                                    }

                                    private void handleLoginResult(LoginEntity entity, String msg) {
                                        // The session is refreshed first, so the handleLogin
                                        // branch reads the new user info.
                                        SdkManager.getSessionManager().refreshUserInfo(entity);
                                        if (SdkManager.getConfigManager().isJumpEnabled()) {
                                            SdkManager.getUiManager().openJump(JumpTracker.getInstance().getJumpInfo());
                                        } else {
                                            SdkManager.getUiManager().handleLogin(SdkManager.getSessionManager().getUserInfo());
                                        }
                                        ReportHelper.report(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.resultParams(msg, 0));
                                    }

                                }, true);
                            } else if (code == 1080) {
                                addictionEntity.setType(code);
                                addictionEntity.setMsg(msg);
                                reportEntity(addictionEntity);
                                ReportHelper.report(ReportConstants.PREVENT_ADDICTION_TIME_LIMIT);
                            } else if (code == 1081) {
                                addictionEntity.setType(code);
                                addictionEntity.setMsg(msg);
                                reportEntity(addictionEntity);
                                ReportHelper.report(ReportConstants.PREVENT_ADDICTION_TIME_NOT_ALLOWED);
                            }else{
                                ReportHelper.report(ReportConstants.PREVENT_ADDICTION_REQUEST_FAILED);
                            }

                        }
                    });
                    break;
            }
        }
    };

    private void reportEntity(AddictionEntity entity) {
        SdkManager.getUiManager().showAddiction(entity);
    }

    /**
     * Runs on the Timer's background thread and only posts a message; what = 1 is the one case the
     * handler acts on, so all the work happens on the handler's thread.
     */
    class ScheduleTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }


    /**
     * On the first check, it reports login success (code 0) to the game through CallbackManager
     * before showing the text; on later ticks it only shows the text.
     */
    private void showWelcome(Boolean isLogin, String welcome) {
        if (!isLogin) {
            Q1LogUtils.d("setWelcome 防沉迷登录通知游戏登录成功");
            CallbackManager.getInstance().onLoginResult(0,
                    SdkManager.getSessionManager().getUserInfo(),
                    ResUtils.getString(R.string.q1_login_response_success));
            SdkManager.getUiManager().showWelcomeMessage(welcome);
        } else {
            Q1LogUtils.d("setWelcome 游戏间隔刷新提示");
            SdkManager.getUiManager().showWelcomeMessage(welcome);
        }
    }

    /**
     * Resetting all three flags makes the next check act as a first login and lets both reminders
     * show again.
     */
    public void clearRestFlags() {
        SpUtils.putBoolean("q1_addiction_is_hours", false);
        SpUtils.putBoolean("q1_addiction_is_minutes", false);
        SpUtils.putBoolean("q1_addiction_is_login", false);
    }

}
