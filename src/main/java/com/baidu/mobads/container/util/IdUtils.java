package com.baidu.mobads.container.util;

import android.view.View;

/**
 * Gives view ids that do not clash with other generated ids.
 */
public class IdUtils {

    /**
     * The framework counter hands these out, so they never equal another generated id.
     */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
