/*
 * Writes the given id to a private preferences file under a fixed key, replacing any earlier
 * value.
 */
package com.baidu.mobads.container.nativecpu.stats;

import android.content.Context;

/**
 * Keeps the baiduid that the server hands out.
 */
public class BaiduIdStore {
    public static final String FILE_NAME = "cpu_baiduid_file";
    public static final String KEY = "baiduid";

    public static void save(Context context, String baiduId) {
        // apply writes to disk asynchronously.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY, baiduId).apply();
    }
}
