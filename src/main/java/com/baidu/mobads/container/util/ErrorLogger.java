/*
 * Writes recovered errors to the Android error log under one fixed tag, through one shared
 * instance made when the class loads.
 */
package com.baidu.mobads.container.util;

import android.util.Log;

/**
 * Logs errors that the code recovers from.
 */
public class ErrorLogger {
    private static final String TAG = "DramaError";
    private static final ErrorLogger INSTANCE = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        // String.valueOf turns a null message into the text null, so the log call never gets a
        // null message.
        Log.e(TAG, String.valueOf(message));
    }
}
