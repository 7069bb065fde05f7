package com.q1.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {

    /**
     * False when the user has turned off notifications for the whole app.
     */
    public static boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings for a result with request code 1025, which the
     * permission checker handles.
     */
    public static void goToSetNotification(Activity activity) {
        // ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE is the Android 8+ form.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        // Below Android 8 the settings page reads these extras.
        intent.putExtra("app_package", activity.getPackageName());
        intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        // 1025 must stay in step with the request code the permission checker tests.
        activity.startActivityForResult(intent, 1025);
    }
}
