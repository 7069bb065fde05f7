// Stand-in for the image-loader module's ImageLoaderManager (com.q1.lib_image_loader, not on Maven Central):
// loads an image URL on a background thread and shows it in the view on the main thread.
package com.q1.lib_image_loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void displayImageForView(final ImageView view, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    connection.disconnect();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.w("ImageLoaderManager", "load " + url + " failed: " + e.getMessage());
                }
            }
        }).start();
    }
}
