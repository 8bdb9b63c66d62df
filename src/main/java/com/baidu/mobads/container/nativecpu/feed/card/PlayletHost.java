package com.baidu.mobads.container.nativecpu.feed.card;

import android.app.Activity;

/**
 * The activity a page is shown in, and what a back click on the page does there.
 */
class PlayletHost {

    /**
     * Called with the host activity when the page's back control is clicked.
     */
    interface BackListener {
        void onBack(Activity activity);
    }

    final Activity hostActivity;
    final BackListener backListener;

    PlayletHost(Activity hostActivity, BackListener backListener) {
        this.hostActivity = hostActivity;
        this.backListener = backListener;
    }
}
