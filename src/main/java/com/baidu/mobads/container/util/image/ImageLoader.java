package com.baidu.mobads.container.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.mobads.container.util.ErrorLogger;
import com.baidu.mobads.container.util.ThreadUtils;
import com.baidu.mobads.container.util.UiThreadHelper;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads images from the network into image views, off the main thread.
 */
public class ImageLoader {
    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * The view remembers the last URL asked for, so a late image for an earlier URL is dropped. An
     * empty URL leaves the view as it is.
     */
    public void load(final ImageView view, final String url) {
        // The tag is set before the empty check. An empty URL still makes a pending image for an
        // earlier URL be dropped.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Network and decoding run on the pool. A failure is only logged, and the view
                // keeps what it showed.
                try (InputStream in = new URL(url).openStream()) {
                    // Data that is not an image decodes to null, and setting null clears the view.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    UiThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    ErrorLogger.getInstance().log("image failed: " + url + " " + e.getMessage());
                }
            }
        });
    }
}
