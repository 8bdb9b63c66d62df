package com.baidu.mobads.container.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtils {

    /**
     * The back arrow of the title bar, shipped beside this class as back.png.
     */
    public static Bitmap getBackBitmap() {
        // Looked up relative to this class's package. A missing file gives a null stream, and
        // decodeStream returns null for it.
        try (InputStream in = BitmapUtils.class.getResourceAsStream("back.png")) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            ErrorLogger.getInstance().log(e.getMessage());
            return null;
        }
    }
}
