package com.baidu.mobads.container.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64Utils {

    /**
     * Decodes base64 image data into a bitmap; data that is not an image gives null.
     */
    public static Bitmap decodeBase64(String data) {
        // Malformed base64 makes Base64.decode throw IllegalArgumentException rather than return
        // null.
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
