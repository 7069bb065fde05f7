// The start: runs the app under Robolectric (its host here) and reads commands from standard input, one a
// line, standing in for the game page and the touch screen (see README.md). Not a test.
package com.ym.hxwzl.start;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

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

    private static void print(AppDriver driver) {
        for (String event : driver.takeEvents()) {
            System.out.println(event);
        }
    }
}
