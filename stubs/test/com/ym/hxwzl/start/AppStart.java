// The start: runs the app under Robolectric (its host here) and reads commands from standard input, one a
// line, standing in for the game page and the touch screen (see README.md). Not a test.
package com.ym.hxwzl.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.manager.SdkManager;
import com.q1.stub.PlatformServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private int reportsSeen;
    private int ordersSeen;
    private int imagesSeen;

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
        // the phone has the WeChat app, so the pay screen orders a WeChat payment through the platform, and the QQ and
        // Alipay apps, for their sign-ins; each is signed, as an installed app is, though not as the real one, so the
        // WeChat SDK finds no WeChat app
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.eg.android.AlipayGphone"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.signatures = new Signature[]{new Signature(app.getBytes(StandardCharsets.UTF_8))};
            shadowOf(driver.app().getPackageManager()).installPackage(info);
        }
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
                    call(driver, Q1PlatformSDK.class, null, call[0], call.length > 1 ? call[1].split("\\|", -1) : new String[0]);
                    break;
                case "pay":
                    PayParams params = (PayParams) value(driver, PayParams.class, rest);
                    driver.act(() -> Q1PlatformSDK.pay(params));
                    break;
                case "page":
                    WebView web = page(driver);
                    String[] script = rest.split(" ", 3);
                    if (web == null) {
                        System.out.println("no web page");
                    } else if (rest.isEmpty()) {
                        // the page finished loading
                        driver.act(() -> {
                            if (shadowOf(web).getWebViewClient() != null) {
                                shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
                            }
                            if (shadowOf(web).getWebChromeClient() != null) {
                                shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
                            }
                        });
                    } else if (shadowOf(web).getJavascriptInterface(script[0]) == null) {
                        System.out.println("no object " + script[0] + " on " + web.getUrl());
                    } else {
                        Object js = shadowOf(web).getJavascriptInterface(script[0]);
                        call(driver, js.getClass(), js, script.length > 1 ? script[1] : "",
                                script.length > 2 ? script[2].split("\\|", -1) : new String[0]);
                    }
                    break;
                case "pick":
                    // the gallery (or camera) answers the app that started it with this file
                    ShadowActivity.IntentForResult picker = shadowOf(driver.foreground()).getNextStartedActivityForResult();
                    String action = picker == null ? "" : String.valueOf(picker.intent.getAction());
                    Intent picked = null;
                    if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                        Uri output = picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                        byte[] photo = Files.readAllBytes(Paths.get(rest));
                        shadowOf(driver.app().getContentResolver()).registerInputStream(output, new ByteArrayInputStream(photo));
                    } else if (action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)) {
                        picked = new Intent().setData(Uri.fromFile(new File(rest).getAbsoluteFile()));
                    } else {
                        System.out.println("no picker");
                        break;
                    }
                    Intent result = picked;
                    driver.act(() -> shadowOf(driver.foreground()).callOnActivityResult(picker.requestCode, Activity.RESULT_OK, result));
                    break;
                case "coupon":
                    String[] coupon = rest.split(" ");
                    PlatformServer.addCouponCode(coupon[0], Integer.parseInt(coupon[1]), Integer.parseInt(coupon[2]));
                    break;
                case "server":
                    printServer();
                    break;
                case "config":
                    String[] setting = rest.split(" ", 2);
                    String text = setting.length > 1 ? setting[1] : "";
                    PlatformServer.appSetting.put(setting[0], text.matches("-?\\d+") ? Integer.valueOf(text)
                            : text.matches("true|false") ? Boolean.valueOf(text) : text.startsWith("[") ? new JSONArray(text)
                            : text.startsWith("{") ? new JSONObject(text) : text);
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

    /**
     * Calls the public method of the object (static when it is null) with this name whose parameters the arguments
     * fit, as the game's code or a page's script does, and prints what it returns.
     */
    private static void call(AppDriver driver, Class<?> type, Object target, String name, String[] args) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) == (target == null)
                    && method.getParameterCount() == args.length && fit(method.getParameterTypes(), args)) {
                driver.act(() -> {
                    try {
                        Object[] values = new Object[args.length];
                        for (int i = 0; i < args.length; i++) {
                            values[i] = value(driver, method.getParameterTypes()[i], args[i]);
                        }
                        method.setAccessible(true);
                        Object result = method.invoke(target, values);
                        if (method.getReturnType() != void.class) {
                            System.out.println("returned " + result);
                        }
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
                    } catch (Exception e) {
                        System.out.println("cannot call " + name + ": " + e);
                    }
                });
                return;
            }
        }
        System.out.println("no method " + name + " with " + args.length + " arguments");
    }

    /** Whether the arguments can be given as these parameters (see value). */
    private static boolean fit(Class<?>[] types, String[] args) {
        for (int i = 0; i < args.length; i++) {
            Class<?> type = types[i];
            boolean fits = type == String.class
                    || (type == int.class || type == long.class || type == Integer.class || type == Long.class) && args[i].matches("-?\\d+")
                    || (type == boolean.class || type == Boolean.class) && args[i].matches("true|false")
                    || type.isAssignableFrom(Activity.class) && args[i].equals("activity")
                    || type.isInterface() && args[i].equals("callback")
                    || !type.isPrimitive() && !type.isInterface() && args[i].startsWith("{");
            if (!fits) {
                return false;
            }
        }
        return true;
    }

    /**
     * A text argument as the parameter takes it: whole numbers, true/false, the activity on top ("activity"), a
     * callback that prints each call it gets ("callback"), an object whose fields a JSON object sets, or the text itself.
     */
    private static Object value(AppDriver driver, Class<?> type, String text) throws Exception {
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(text);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(text);
        }
        if (type == String.class) {
            return text;
        }
        if (text.equals("activity")) {
            return driver.foreground();
        }
        if (type.isInterface()) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "callback";
                }
                System.out.println("callback " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
            });
        }
        // made through its shortest constructor with empty arguments (a class may have only private ones)
        Constructor<?> constructor = type.getDeclaredConstructors()[0];
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            constructor = c.getParameterCount() < constructor.getParameterCount() ? c : constructor;
        }
        Object[] empty = new Object[constructor.getParameterCount()];
        for (int i = 0; i < empty.length; i++) {
            Class<?> p = constructor.getParameterTypes()[i];
            empty[i] = p.isPrimitive() ? Array.get(Array.newInstance(p, 1), 0) : null;
        }
        constructor.setAccessible(true);
        Object object = constructor.newInstance(empty);
        JSONObject json = new JSONObject(text);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Field field = type.getDeclaredField(key);
            field.setAccessible(true);
            field.set(object, value(driver, field.getType(), json.getString(key)));
        }
        return object;
    }

    /** The web page on top: the last web view of the topmost dialog that has one, or else of the activity on top. */
    private static WebView page(AppDriver driver) {
        for (Dialog dialog : driver.dialogs()) {
            WebView web = lastPage(dialog.getWindow().getDecorView());
            if (web != null) {
                return web;
            }
        }
        return driver.foreground() == null ? null : lastPage(driver.foreground().getWindow().getDecorView());
    }

    private static WebView lastPage(View view) {
        // a page runs while it is hidden too (the pay screen shows its page only once the payment starts)
        WebView found = view instanceof WebView ? (WebView) view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView inner = lastPage(((ViewGroup) view).getChildAt(i));
            found = inner != null ? inner : found;
        }
        return found;
    }

    /** What the server stand-in received since the last call: reports with their role and server fields, orders and images. */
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
        List<byte[]> images;
        synchronized (PlatformServer.class) {
            orders = new ArrayList<>(PlatformServer.ORDERS.entrySet());
            images = new ArrayList<>(PlatformServer.IMAGES);
        }
        for (; imagesSeen < images.size(); imagesSeen++) {
            System.out.println("upload /api/bulletin/photo/" + imagesSeen + " " + images.get(imagesSeen).length);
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
