package com.q1.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.q1.common.util.ObjectUtils;
import com.q1.sdk.context.Q1Sdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image for upload: the camera (request code 1111) or the album (request code 1112).
 */
public class ImageUtil {

    /**
     * One shared instance keeps imageUri and cameraFile between openCamera and the handling of its
     * result.
     */
    private static ImageUtil sInstance;

    /**
     * Set by openCamera: from Android 10 the photo goes to a MediaStore Uri, below it to a file.
     */
    public boolean isAndroidQ;
    public Uri imageUri;
    private File cameraFile;

    public static synchronized ImageUtil getIntance() {
        if (sInstance == null) {
            sInstance = new ImageUtil();
        }
        return sInstance;
    }

    /**
     * Each call replaces imageUri, and below Android 10 also cameraFile, on the shared instance. A
     * second call before the result arrives makes the result handler see the newer target. The
     * file name is IMG_<millis>.jpg.
     */
    public void openCamera(Activity activity) {
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (isAndroidQ) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            cameraFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
            // The authority must match the provider declared for this package. getUriForFile
            // throws IllegalArgumentException when the pictures directory is outside that
            // provider's configured paths.
            imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // This grant lets the camera app write the photo to a Uri it does not own.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 1111);
    }

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 1112);
    }

    public static boolean hasCamera() {
        return Q1Sdk.getInstance().getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * The camera can be used when the device has one and the camera permission is granted.
     */
    public static boolean isCameraCanUse() {
        return hasCamera() && ContextCompat.checkSelfPermission(Q1Sdk.getInstance().getContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the local path of the image to upload. Type 1: a content Uri (album, or the camera
     * from Android 10), copied into the cache dir. Type 2: the camera file below Android 10.
     */
    public static String getFile(Uri uri, int type) throws IOException {
        // Precondition: openCamera has run below Android 10 on the shared instance. Otherwise
        // cameraFile is null.
        if (type == 2) {
            return getIntance().cameraFile.getAbsolutePath();
        }
        Context context = Q1Sdk.getInstance().getContext();
        // An unknown Uri type or an unmapped MIME type leaves ext null, and the copy is then named
        // .jpg.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        // Every call creates a new upload_<millis> file in the cache dir. Nothing here deletes it.
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + "." + (ext == null ? "jpg" : ext));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A provider that gives no stream becomes an IOException, so callers handle a single
            // failure type.
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            ObjectUtils.closeQuietly(in);
            ObjectUtils.closeQuietly(out);
        }
        return file.getAbsolutePath();
    }
}
