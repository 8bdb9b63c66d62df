/*
 * Wraps one private SharedPreferences file, chosen by name at construction, for reading and
 * writing int values by key.
 */
package com.baidu.mobads.container.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes ints in one named preferences file.
 */
public class SPUtils {
    private final SharedPreferences preferences;

    public SPUtils(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply() changes the in-memory value at once and writes to disk asynchronously, without
        // reporting a result.
        preferences.edit().putInt(key, value).apply();
    }
}
