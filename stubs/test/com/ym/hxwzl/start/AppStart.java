// The start: runs the app under Robolectric (its host here) and reads commands from standard input, one a
// line, standing in for the game page and the touch screen (see README.md). Not a test.
package com.ym.hxwzl.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.PopupWindow;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.manager.SdkManager;
import com.q1.stub.PlatformServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private int reportsSeen;
    private int ordersSeen;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppStart.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        // the phone has the WeChat app, so the pay screen orders a WeChat payment through the platform
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(driver.app().getPackageManager()).installPackage(wechat);
        driver.launch();
        driver.settle(1500);
        print(driver);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!driver.exited && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split(" ", 2);
            String rest = parts.length > 1 ? parts[1] : "";
            switch (parts[0]) {
                case "click":
                    driver.click(rest);
                    break;
                case "tap":
                    driver.tap(rest);
                    break;
                case "ball":
                    if (driver.floatBall() != null) {
                        driver.act(driver.floatBall()::performClick);
                    }
                    break;
                case "sdk":
                    String[] call = rest.split(" ", 2);
                    callSdk(driver, call[0], call.length > 1 ? call[1].split("\\|", -1) : new String[0]);
                    break;
                case "pay":
                    PayParams params = new PayParams();
                    JSONObject json = new JSONObject(rest);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        Field field = PayParams.class.getField(key);
                        field.set(params, value(field.getType(), json.getString(key)));
                    }
                    driver.act(() -> Q1PlatformSDK.pay(params));
                    break;
                case "server":
                    printServer();
                    break;
                case "config":
                    String[] setting = rest.split(" ", 2);
                    String text = setting.length > 1 ? setting[1] : "";
                    PlatformServer.appSetting.put(setting[0], text.matches("-?\\d+") ? Integer.valueOf(text)
                            : text.matches("true|false") ? Boolean.valueOf(text) : text);
                    // the app reads its settings again, as at its next start
                    SdkManager.getConfigManager().load();
                    break;
                case "type":
                    String[] field = rest.split(" ", 2);
                    driver.type(field[0], field.length > 1 ? field[1] : "");
                    break;
                case "allow":
                case "deny":
                    driver.answerPermissions(parts[0].equals("allow"));
                    break;
                case "back":
                    driver.back();
                    break;
                case "wait":
                    driver.settle(Long.parseLong(rest));
                    break;
                case "show":
                    Activity activity = driver.foreground();
                    Dialog dialog = driver.topDialog();
                    System.out.println("activity: " + (activity == null ? "none" : activity.getClass().getName()));
                    System.out.println("dialog: " + (dialog == null ? "none" : dialog.getClass().getName()));
                    for (Dialog d : driver.dialogs()) {
                        System.out.println("  showing: " + d.getClass().getName());
                    }
                    System.out.println("texts: " + driver.texts());
                    System.out.println("ids: " + driver.ids());
                    PopupWindow popup = shadowOf(driver.app()).getLatestPopupWindow();
                    if (popup != null && popup.isShowing()) {
                        System.out.println("popup: " + driver.ids(popup.getContentView()));
                    }
                    System.out.println("screenshot: " + driver.screenshot());
                    break;
                default:
                    driver.send(parts[0], rest);
                    break;
            }
            driver.settle(300);
            print(driver);
        }
    }

    /** Calls the public static method of Q1PlatformSDK with this name and number of arguments, as the game's code does. */
    private static void callSdk(AppDriver driver, String name, String[] args) {
        for (Method method : Q1PlatformSDK.class.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = value(method.getParameterTypes()[i], args[i]);
                }
                driver.act(() -> {
                    try {
                        Object result = method.invoke(null, values);
                        if (method.getReturnType() != void.class) {
                            System.out.println("returned " + result);
                        }
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        System.out.println("cannot call " + name + ": " + e);
                    }
                });
                return;
            }
        }
        System.out.println("no method " + name + " with " + args.length + " arguments");
    }

    /** A text argument as the parameter takes it: whole numbers, true/false, or the text itself. */
    private static Object value(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.valueOf(text);
        }
        if (type == long.class) {
            return Long.valueOf(text);
        }
        if (type == boolean.class) {
            return Boolean.valueOf(text);
        }
        return text;
    }

    /** What the server stand-in received since the last call: reports with their role and server fields, and orders. */
    private void printServer() {
        List<JSONObject> reports = PlatformServer.reports;
        for (; reportsSeen < reports.size(); reportsSeen++) {
            JSONObject report = reports.get(reportsSeen);
            StringBuilder line = new StringBuilder("report " + report.optString("action"));
            for (Iterator<String> keys = report.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (key.toLowerCase().contains("role") || key.toLowerCase().contains("server")) {
                    line.append(' ').append(key).append('=').append(report.opt(key));
                }
            }
            System.out.println(line);
        }
        List<Map.Entry<String, Map<String, String>>> orders;
        synchronized (PlatformServer.class) {
            orders = new ArrayList<>(PlatformServer.ORDERS.entrySet());
        }
        for (; ordersSeen < orders.size(); ordersSeen++) {
            Map<String, String> order = orders.get(ordersSeen).getValue();
            System.out.println("order " + orders.get(ordersSeen).getKey() + " " + order.getOrDefault("PayNum", order.get("money"))
                    + (Boolean.parseBoolean(order.get("paid")) ? " paid" : " unpaid"));
        }
    }

    private static void print(AppDriver driver) {
        for (String event : driver.takeEvents()) {
            System.out.println(event);
        }
    }
}
