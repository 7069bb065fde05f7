package com.veltevio.flplatform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class AlertDialogUtil {

    /**
     * 退出游戏确认框
     */
    public static void popExitGame(Context context, DialogInterface.OnClickListener confirm,
                                   DialogInterface.OnCancelListener cancel,
                                   DialogInterface.OnClickListener stay) {
        // The empty title means the dialog has no title bar, because popTipsDialog skips setTitle
        // for it.
        popTipsDialog(context, "", "确定要退出游戏吗？", "退出游戏", "继续游戏", confirm, cancel, stay);
    }

    public static void popTipsDialog(Context context, String title, String message,
                                     String positiveText, String negativeText,
                                     DialogInterface.OnClickListener positive,
                                     DialogInterface.OnCancelListener cancel,
                                     DialogInterface.OnClickListener negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(negativeText, negative)
                .setOnCancelListener(cancel);
        // isEmpty covers both null and "".
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.show();
    }
}
