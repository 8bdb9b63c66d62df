package com.baidu.mobads.container.util;

import android.content.Context;

public class DensityUtils {

    /**
     * Rounds to the nearest pixel, so 19 dp at density 3 gives 57.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds only non-negative values.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
