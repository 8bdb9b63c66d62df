package com.baidu.mobads.container.rewardvideo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen settings for full-screen video screens.
 */
public class NativeRewardActivity {

    /**
     * A portrait, full-screen window on black, with no title and the screen kept on. Call it
     * before the content view is set.
     */
    public static void initScreenConfiguration(Activity activity) {
        // requestWindowFeature throws once content is set, which is why the call must come first.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.getDecorView().setBackgroundColor(Color.BLACK);
        // Requesting portrait can restart an activity that is in landscape.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
