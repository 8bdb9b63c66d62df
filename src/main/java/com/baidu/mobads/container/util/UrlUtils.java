package com.baidu.mobads.container.util;

public class UrlUtils {

    /**
     * Trims the URL; null gives "".
     */
    public static String formatUrl(String url) {
        // Never returns null, so callers can test the result with isEmpty alone.
        return url == null ? "" : url.trim();
    }
}
