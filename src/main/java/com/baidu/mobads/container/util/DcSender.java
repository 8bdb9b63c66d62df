/*
 * Fires a report request on a background task and ignores its answer, logging any failure with the
 * URL.
 */
package com.baidu.mobads.container.util;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a report URL with a GET, off the main thread.
 */
public class DcSender {

    public static void send(final String url) {
        // A null or empty URL returns before any task is queued.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Asking for the status code is what sends the request; the body is never
                    // read.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    ErrorLogger.getInstance().log("report failed: " + url + " " + e.getMessage());
                }
            }
        });
    }
}
