package com.baidu.mobads.container.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread: at once when called there, posted otherwise.
 */
public class UiThreadHelper {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable task) {
        // On the main thread the task runs before this returns, so it keeps its order with
        // whatever the caller does next.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }
}
