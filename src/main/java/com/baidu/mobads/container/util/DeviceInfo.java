package com.baidu.mobads.container.util;

import android.content.Context;
import android.os.Build;

/**
 * Facts about the device that the views depend on.
 */
public class DeviceInfo {
    private static DeviceInfo instance;

    /**
     * The context is not used. Every call returns the same instance for the process.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
