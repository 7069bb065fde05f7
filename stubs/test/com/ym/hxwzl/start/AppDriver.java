// Stand-in for the game page and the touch screen: it runs the app under Robolectric from the manifest's
// launcher activity, follows the activities the app starts, delivers page messages to the handlers the app
// registered with the engine stand-in, acts on the foreground screen, and collects what the app sent back.
// The start (AppStart) and the tests drive the app through it.
package com.ym.hxwzl.start;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.q1.stub.PlatformServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class AppDriver {
    /** Thrown in place of the process exit that the app asks for. */
    public static class ExitException extends SecurityException {
        ExitException(int status) {
            super("exit(" + status + ")");
        }
    }

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final java.util.Set<Activity> paused = new java.util.HashSet<>();
    private final java.util.Set<ShadowActivity.PermissionsRequest> asked = new java.util.HashSet<>();
    private final List<String> events = new ArrayList<>();
    private int logsSeen;
    private int toastsSeen;
    private int shots;
    public boolean exited;

    /** Starts the platform server stand-in afresh (ports of environment 4) and takes over the app's exits. */
    public AppDriver() {
        PlatformServer.stop();
        try {
            PlatformServer.start(800, 80);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Unlike the default SecurityManager, which asks the access controller and throws when a
        // permission is denied, this one allows every permission and checks only exits.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // only the app's own exits; the test runner's exit goes through
                for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                    if (e.getClassName().matches("(org\\.egret\\.launcher|com\\.veltevio|com\\.q1|com\\.torvato)\\..*")) {
                        // Where System.exit would end the JVM, the app's exit throws here instead,
                        // and step, open and act catch it and call onExit.
                        throw new ExitException(status);
                    }
                }
            }
        });
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as the launcher does. */
    public void launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        open(intent);
        settle(300);
    }

    /** Launches, agrees to the platform's privacy policy (when asked) and the terms, and waits until the game page is up; returns the game activity. */
    public Activity startGame() {
        launch();
        if (find("btn_agree") != null) {
            click("btn_agree");
        }
        click("btn_ok");
        if (!waitFor(() -> findPage(foreground() == null ? null : foreground().getWindow().getDecorView()) != null, 10000)) {
            throw new IllegalStateException("the game page did not start: " + takeEvents());
        }
        return foreground();
    }

    /**
     * As the player: asks to log in from the game, allows the permissions, registers the account on the
     * login screen and skips real name; returns what the game heard (the onLoginCB message).
     */
    public String registerAndLogin(String account, String password) {
        send("callNative", "{\"method\":\"goLogin\"}");
        while (answerPermissions(true)) {
            // the login asks for each permission group in turn
        }
        click("ly_user_login");
        click("tv_register");
        type("edit_account", account);
        type("edit_pass", password);
        click("btn_register");
        waitFor(() -> find("tv_authentication_cancel") != null, 20000);
        click("tv_authentication_cancel");
        final String[] heard = new String[1];
        waitFor(() -> {
            for (String e : takeEvents()) {
                if (e.startsWith("callJS {\"method\":\"onLoginCB\"")) {
                    heard[0] = e.substring("callJS ".length());
                }
            }
            return heard[0] != null;
        }, 20000);
        return heard[0];
    }

    /** Runs the main looper, with the clock following real time, for about the given milliseconds. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the condition holds or the timeout passes; returns the condition's last value. */
    public boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step(20);
        }
        return true;
    }

    private void step(long millis) {
        try {
            Thread.sleep(millis);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            if (!isExit(e)) {
                throw e;
            }
            onExit();
        }
        collect();
    }

    private static boolean isExit(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ExitException) {
                return true;
            }
        }
        return false;
    }

    private void onExit() {
        exited = true;
        events.add("exit");
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Unlike Android, where a process exit ends every activity and the alarm fires only at its
        // trigger time, the alarm's intent is opened at once and the trigger time is ignored.
        if (alarm != null && alarm.operation != null) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            events.add("alarm " + describe(intent));
            exited = false;
            for (ActivityController<? extends Activity> c : controllers) {
                if (!c.get().isDestroyed()) {
                    if (paused.add(c.get())) {
                        c.pause().stop();
                    }
                    c.destroy();
                }
            }
            open(intent);
        }
    }

    /** Follows started activities and collects callJS messages and toasts. */
    private void collect() {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            events.add("started " + describe(next));
            // After an exit with no alarm to restart the app, started activities are only recorded
            // and not opened, since the process is gone.
            if (next.getComponent() != null && !exited) {
                open(next);
            }
        }
        // once the activity on top finished, the one below it comes back on top and is resumed, as on the phone
        destroyFinished();
        Activity top = foreground();
        if (top != null && paused.remove(top)) {
            controllerOf(top).restart().resume();
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(EgretNativeAndroid.TAG);
        for (; logsSeen < logs.size(); logsSeen++) {
            String m = logs.get(logsSeen).msg;
            if (m.startsWith("callExternalInterface callJS ")) {
                events.add("callJS " + m.substring("callExternalInterface callJS ".length()));
            }
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && ShadowToast.getLatestToast().getView() != null) {
                // a tip: a toast with its own view
                List<String> texts = new ArrayList<>();
                collectTexts(ShadowToast.getLatestToast().getView(), texts);
                text = String.join(" ", texts);
            }
            events.add("toast " + text);
        }
    }

    private void open(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            Activity current = foreground();
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<Activity>) cls, intent);
            controllers.add(c);
            c.setup();
            if (current != null && !current.isFinishing() && paused.add(current)) {
                controllerOf(current).pause().stop();
            }
        } catch (ClassNotFoundException e) {
            events.add("no activity " + intent.getComponent());
        } catch (RuntimeException e) {
            if (!isExit(e)) {
                throw e;
            }
            onExit();
        }
        destroyFinished();
    }

    private void destroyFinished() {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (paused.add(c.get())) {
                    c.pause().stop();
                }
                c.destroy();
            }
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == activity) {
                return c;
            }
        }
        return null;
    }

    private static String describe(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c != null) {
            return c.getClassName();
        }
        return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "");
    }

    /** The activity on top, or null. */
    public Activity foreground() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** The showing dialogs, the one on top first. */
    public List<Dialog> dialogs() {
        List<Dialog> out = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            // a finished activity's windows go with it
            android.content.Context owner = shown.get(i).getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (owner instanceof Activity && (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed())) {
                continue;
            }
            if (shown.get(i).isShowing() && !out.contains(shown.get(i))) {
                out.add(shown.get(i));
            }
        }
        return out;
    }

    /** The dialog on top that takes keys (overlays that are not focusable are passed over), or null. */
    public Dialog topDialog() {
        for (Dialog dialog : dialogs()) {
            if ((dialog.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return dialog;
            }
        }
        return null;
    }

    private View screen() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        Activity a = foreground();
        return a == null ? null : a.getWindow().getDecorView();
    }

    /** A view of the foreground screen by its id name (the app's ids first, then Android's): dialogs from the top down, then the activity. */
    public View find(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        if (id == 0) {
            id = app().getResources().getIdentifier(idName, "id", "android");
        }
        if (id == 0) {
            return null;
        }
        for (Dialog dialog : dialogs()) {
            View view = dialog.getWindow().getDecorView().findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        Activity a = foreground();
        return a == null ? null : a.getWindow().getDecorView().findViewById(id);
    }

    /** Delivers a message as the game page does, to the handler registered under that name. */
    public boolean send(String name, String message) {
        WebView page = findPage(foreground() == null ? null : foreground().getWindow().getDecorView());
        if (page == null) {
            events.add("no game page to send from");
            return false;
        }
        ((EgretNativeAndroid.Bridge) shadowOf(page).getJavascriptInterface(EgretNativeAndroid.BRIDGE_NAME))
                .call(name, message);
        settle(200);
        return true;
    }

    private static WebView findPage(View view) {
        if (view instanceof WebView
                && shadowOf((WebView) view).getJavascriptInterface(EgretNativeAndroid.BRIDGE_NAME) != null) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findPage(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public boolean click(String idName) {
        View view = find(idName);
        if (view == null) {
            events.add("no view " + idName);
            return false;
        }
        // performClick runs the click listener directly. No touch events are sent, so listeners
        // that work from touches do not fire as they would on a real tap.
        act(view::performClick);
        return true;
    }

    /** Taps the shown view that shows this text, or its nearest clickable parent, as the player does. */
    public boolean tap(String text) {
        View view = withText(screen(), text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            events.add("no view shows " + text);
            return false;
        }
        act(view::performClick);
        settle(800);
        return true;
    }

    /** The float ball: the clickable icon that the SDK puts over the game's content, or null. */
    public android.widget.ImageView floatBall() {
        ViewGroup content = foreground() == null ? null : foreground().findViewById(android.R.id.content);
        for (int i = 0; content != null && i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof android.widget.ImageView && content.getChildAt(i).isClickable()) {
                return (android.widget.ImageView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs what the player or the game does, taking over an exit that it asks for, and lets the app answer. */
    public void act(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException e) {
            if (!isExit(e)) {
                throw e;
            }
            onExit();
        }
        settle(200);
    }

    /** The shown view that shows exactly this text, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public boolean type(String idName, String text) {
        View view = editable(find(idName));
        if (!(view instanceof TextView)) {
            events.add("no text field " + idName);
            return false;
        }
        ((TextView) view).setText(text);
        settle(50);
        return true;
    }

    /** Answers the system's permission request that the activity on top made, as the player would. */
    public boolean answerPermissions(boolean allow) {
        Activity activity = foreground();
        ShadowActivity.PermissionsRequest request = activity == null ? null
                : shadowOf(activity).getLastRequestedPermission();
        if (request == null || !asked.add(request)) {
            events.add("no permission request");
            return false;
        }
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        // the system clears the activity's "request in progress" mark once it has answered, so it may ask again
        org.robolectric.util.ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle(200);
        return true;
    }

    public void back() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else if (foreground() != null) {
            foreground().dispatchKeyEvent(down);
            foreground().dispatchKeyEvent(up);
        }
        settle(200);
    }

    /** The view itself if it takes text, else the first EditText inside it (input widgets wrap one). */
    private static View editable(View view) {
        if (view instanceof android.widget.EditText || !(view instanceof ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = editable(((ViewGroup) view).getChildAt(i));
            if (inner instanceof android.widget.EditText) {
                return inner;
            }
        }
        return view;
    }

    /** The texts shown on the foreground screen. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collectTexts(screen(), texts);
        return texts;
    }

    /** The id names of the views shown on the foreground screen that take clicks or text. */
    public List<String> ids() {
        return ids(screen());
    }

    /** The id names of the views shown under this one that take clicks or text. */
    public List<String> ids(View root) {
        List<String> ids = new ArrayList<>();
        collectIds(root, ids);
        return ids;
    }

    private void collectIds(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() > 0 && (view.isClickable() || editable(view) instanceof android.widget.EditText)) {
            try {
                out.add(app().getResources().getResourceEntryName(view.getId()));
            } catch (android.content.res.Resources.NotFoundException e) {
                // an id made at run time
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectIds(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void collectTexts(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** Saves a PNG of the foreground screen under target/ and returns its path. */
    public String screenshot() throws Exception {
        View view = screen();
        if (view == null || view.getWidth() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screen-" + (++shots) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** What happened since the last call: callJS messages, toasts, started activities, exits. */
    public List<String> takeEvents() {
        collect();
        List<String> out = new ArrayList<>(events);
        events.clear();
        return out;
    }
}
