/*
 * Reads and empties the system clipboard through the SDK's application context; clear overwrites
 * the primary clip, and paste returns the first clip item's text or an empty string.
 */
package com.q1.sdk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.context.Q1Sdk;

public class ClipBoardUtil {
    /**
     * Re-sets the current primary clip and then replaces it with an empty plain-text clip; any
     * exception from the clipboard service is printed and swallowed.
     */
    public static void clear(){
        ClipboardManager cmb =
                (ClipboardManager) Q1Sdk.getInstance().getApplication().getSystemService(
                        Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            try {
                final ClipData clipData = cmb.getPrimaryClip();
                cmb.setPrimaryClip(clipData);
                cmb.setPrimaryClip(ClipData.newPlainText("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public static String paste() {
        Log.d("ClipBoardUtil","Clipboard init ClipBoardUtil");
        ClipboardManager cmb =
                (ClipboardManager) Q1Sdk.getInstance().getApplication().getSystemService(
                        Context.CLIPBOARD_SERVICE);
        String content = "";
        // Each step is checked before reading, so an absent clipboard, no clip, zero items or a
        // non-text first item all leave content empty.
        if (cmb != null && cmb.hasPrimaryClip() && cmb.getPrimaryClip().getItemCount() > 0
                && cmb.getPrimaryClip().getItemAt(0).getText() != null) {
            content = String.valueOf(cmb.getPrimaryClip().getItemAt(0).getText());

        }

        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        return "";
    }


}
