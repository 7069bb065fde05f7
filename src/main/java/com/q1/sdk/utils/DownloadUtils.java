/*
 * Downloads files and APKs into the app's internal files directory through HttpUtils.download and
 * forwards progress, success and failure to the caller's callback. The URL-based overloads derive
 * a local name as "h5file_" plus the last path segment, and getDownloadFilePath rebuilds the same
 * name to find a finished download. startDownload saves to <package>.apk and checks the byte count
 * against the expected length. Only then does it hand the file to installAPKs, which waits on a
 * background thread until the app is no longer at background importance before launching the
 * system installer.
 */
package com.q1.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.q1.common.http.callback.DownloadCallback;
import com.q1.common.util.HttpUtils;
import com.q1.sdk.callback.DownloadFileCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DownloadUtils {


    public static void downloadFile(Context context, String downLoadUrl,DownloadFileCallback callback){
        int fileNameStartIndex = downLoadUrl.lastIndexOf("/") + 1;
        String fileName= "h5file_"+context.getPackageName();
        if (fileNameStartIndex >= 0 && fileNameStartIndex < downLoadUrl.length()) {
            fileName =  "h5file_"+downLoadUrl.substring(fileNameStartIndex);
        }
        downloadFile(context,downLoadUrl,fileName,callback);
    }
    public static void downloadFile(final Context context, String downLoadUrl, final String fileName, final DownloadFileCallback callback){
        // The file lives under getFilesDir(), so fileName fixes the exact path; callback must not
        // be null because every download event is forwarded to it together with this same
        // fileName.
        File file = new File(context.getFilesDir(), fileName);
        final String pathstr = file.getAbsolutePath();//保存路径
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }


        Log.e("Q1SDK", "pathstr:" + pathstr);

        HttpUtils.download(downLoadUrl, pathstr, new DownloadCallback() { //执行下载文件操作

            @Override
            public void onProgressUpdate(int progress) {
                callback.onProgressUpdate(fileName,progress);

            }

            @Override
            public void onSuccess() {
                Log.e("Q1SDK", "file.length():" + new File(pathstr).length());

                callback.onSuccess(fileName);

            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(fileName,t);
                Log.e("Q1SDK", "onFailure:" + t.getMessage());

            }
        });

    }

    /**
     * Must derive the name exactly as the URL-only downloadFile overload does, or finished
     * downloads will not be found; returns an empty string while the file does not exist.
     */
    public static String getDownloadFilePath(Context context, String downLoadUrl) {
        int fileNameStartIndex = downLoadUrl.lastIndexOf("/") + 1;
        String fileName= "h5file_"+context.getPackageName();
        if (fileNameStartIndex >= 0 && fileNameStartIndex < downLoadUrl.length()) {
            fileName =  "h5file_"+downLoadUrl.substring(fileNameStartIndex);
        }
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }else {
            return "";
        }
    }

    /**
     * 打开安装包
     */
    private static void installAPKs(final String apkPath, final Context mContext,
                                    final String fileName) {
        // Runs chmod 644 on the file before building the intent; on Android N and later the file
        // is shared through a FileProvider whose authority is the package name, with read
        // permission granted on the intent, and older versions use a plain file URI.
        setPermissions(apkPath);
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = (new File(apkPath));
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName(), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package" +
                    "-archive");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                //不是出现在前台要一直等待到出现在前台才弹框  防止弹框被系统拦截
                while (true) {
                    // Polls every 2 seconds and starts the installer only once isRunBackground
                    // reports false; while the app stays at background importance the loop keeps
                    // running, and an interrupt is printed without ending it.
                    if (!isRunBackground(mContext)) {
                        if (intent != null) {
                            mContext.startActivity(intent);
                            return;
                        }
                    }
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Finds the process whose name equals the package name and returns true only when its
     * importance is IMPORTANCE_BACKGROUND; any other importance, or no matching process, gives
     * false.
     */
    public static boolean isRunBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    private static void setPermissions(String path) {
        String command = "chmod 644 " + path;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 介绍：下载包
     */
    public static void startDownload(final Context context, String downLoadUrl, final long apkLength, final DownloadCallback callback) {
        final String fileName = context.getPackageName() +".apk";
        File file = new File(context.getFilesDir(),fileName);
        final String pathstr = file.getAbsolutePath();//安装路径
        HttpUtils.download(downLoadUrl, pathstr, new DownloadCallback() { //执行下载apk操作

            @Override
            public void onProgressUpdate(int progress) {
                Log.e("Q1SDK","progress:"+progress);
                callback.onProgressUpdate(progress);

            }

            @Override
            public void onSuccess() {
                //下载成功时调用安装
                File file = new File(pathstr);
                Log.e("Q1SDK","file.length():"+file.length());
                Log.e("Q1SDK","apkLength:"+apkLength);
                // Only an exact size match installs and reports success; a short or oversized file
                // reports onFailure with a null throwable.
                if (file.length() == apkLength){
                    installAPKs(pathstr,context,fileName);
                    callback.onSuccess();
                }else {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(t);
                Log.e("Q1SDK", "onFailure:" + t.getMessage());

            }
        });



    }

}
