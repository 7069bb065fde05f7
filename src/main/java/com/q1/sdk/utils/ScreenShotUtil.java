/*
 * Provides screen metrics and captures the activity's decor view as a bitmap, then saves bitmaps
 * as images. saveScreenShotImage renders the view through screenShot and writes a JPEG file into
 * public DCIM with saveFile. saveImageToGallery instead writes a PNG through MediaStore using a
 * pending-insert protocol. Both savers reject empty bitmaps first with isEmptyBitmap, and saveFile
 * and saveScreenShotImage rely on Q1Sdk holding a current activity.
 */
package com.q1.sdk.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.q1.sdk.context.Q1Sdk;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * sdk screen util.
 */
public class ScreenShotUtil {

    /**
     * Get screen resolution.
     *
     * @param context context
     * @return widthPixels heightPixels
     */
    public static float[] getDeviceDisplaySize(Context context) {
        // The values are raw pixels returned as floats, width first.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new float[]{(float) dm.widthPixels, (float) dm.heightPixels};
    }

    /**
     * Get status bar height
     *
     * @param context context
     * @return height
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own dimen in the "android" package and returns 0 when the id is
        // not found.
        int resourceId = context.getResources().getIdentifier(
                "status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * check empty
     *
     * @param bitmap bitmap
     * @return true false
     */
    public static boolean isEmptyBitmap(Bitmap bitmap) {
        // Zero width or height counts as empty, just like null.
        return bitmap == null || bitmap.getWidth() == 0
                || bitmap.getHeight() == 0;
    }

    /**
     * save bitmap to File
     *
     * @param bitmap bitmap
     * @param toFile file
     * @return true false
     */
    public static boolean saveFile(Bitmap bitmap, File toFile, Bitmap.CompressFormat format,
                                   boolean recycle) {
        if (isEmptyBitmap(bitmap)) {
            return false;
        }
        boolean isSaveSuccess = false;
        try {
            // Quality 100 is the highest setting; PNG ignores it. try-with-resources flushes and
            // closes the stream.
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(toFile))) {
                // The result is whether compress succeeded. If it returns false, the method still
                // goes on to recycle and broadcast, then returns false.
                isSaveSuccess = bitmap.compress(format, 100, out);
            }
            // Recycling happens only after the stream is closed, since compress must finish
            // reading the pixels first.
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            Uri uri = Uri.fromFile(toFile);
            // Asks the media scanner to index the new file so gallery apps can see it. This uses
            // Q1Sdk's activity, not a passed context.
            Q1Sdk.getInstance().getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSaveSuccess;
    }

    /**
     * save image to gallery
     *
     * @param context activity
     * @param bitmap  bitmap
     * @return true false
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (isEmptyBitmap(bitmap)) {
            return false;
        }
        // 指定路径为外部存储的 DCIM (照片/视频)，注意要和 resolver.insert 第一个参数一致
        Long time = System.currentTimeMillis();
        String dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(time));
        // 图片名称取唯一值 (时间戳)
        String relativePath = Environment.DIRECTORY_DCIM;
        String mimeType = "image/png";
        // The format string has no specifiers, so the display name is the current millisecond
        // count followed by "reg.png".
        String displayName = String.format(System.currentTimeMillis() + "reg.png", dateFormat);

        ContentValues values = new ContentValues();
        // RELATIVE_PATH and IS_PENDING are MediaStore columns from API 29 onward, and DCIM must
        // match the images collection used in insert.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        // 设置图片文件名
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // 图片公共集合的 uri
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // 添加额外字段在文件插入前标识为待处理状态，让其他程序暂时不可见，类似文件拷贝占位，待拷贝结束后再公布
        values.put(MediaStore.MediaColumns.DATE_ADDED, time / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);
        // Sets an expiry one day ahead, in seconds like the date columns. The provider can then
        // drop the row if the pending write is never finished.
        values.put(MediaStore.MediaColumns.DATE_EXPIRES, (time + DateUtils.DAY_IN_MILLIS) / 1000);
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        // insert returns the content Uri the bytes are written to, and the same Uri is later
        // updated or deleted.
        Uri insert = resolver.insert(collection, values);
        try {
            try (OutputStream out = resolver.openOutputStream(insert)) {
                // A false from compress is turned into an IOException, so the catch below removes
                // the half-written row.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Failed to compress");
                }
            }
            // 标识待处理完成文件可使用
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(insert, values, null, null);
        } catch (IOException e) {
            // 失败，删除插入的图片
            resolver.delete(insert, null, null);
            // Failure is logged and reported as false. The exception does not reach the caller.
            Q1LogUtils.e("图片存储异常,msg:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Screen shot save image.
     *
     * @return true false
     */
    public static boolean saveScreenShotImage() {
        // The file goes straight into public DCIM, named with the current millisecond count plus
        // "reg.jpg".
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + "reg.jpg");
        Bitmap screenBitmap = screenShot(Q1Sdk.getInstance().getActivity().getWindow().getDecorView());
        try {
            if (!file.exists()) {
                // Creates the empty file up front. saveFile's FileOutputStream would also create
                // it.
                file.createNewFile();
            }
            // The bitmap is the view's own drawing cache, so it is not recycled here.
            return saveFile(screenBitmap, file, Bitmap.CompressFormat.JPEG, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * screen shot.
     *
     * @param view view
     * @return bitmap
     */
    public static Bitmap screenShot(View view) {
        // Measures with UNSPECIFIED specs, so the view takes its own preferred size, then lays it
        // out at that size from the origin before drawing.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // Returns the view's drawing cache, which can be null if the cache could not be built.
        // saveFile treats null as an empty bitmap.
        return view.getDrawingCache();
    }
}
