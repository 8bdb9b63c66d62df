package com.baidu.mobads.container.nativecpu.drama.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.container.XAdInstanceInfoExt;
import com.baidu.mobads.container.util.ErrorLogger;

import java.util.List;

/**
 * Makes ad views clickable and opens what an ad click leads to.
 */
public class AdInteraction {
    private final Context context;

    AdInteraction(Context context) {
        this.context = context;
    }

    /**
     * A click on any of the views reports the ad click and opens the ad.
     */
    public void registerViews(XAdInstanceInfoExt adInstance, View adView, List<View> creativeViews,
                              List<View> clickViews) {
        // One listener serves every view in both lists, so any of them reports the same ad.
        // Neither list may be null.
        AdClickListener listener = new AdClickListener(this, adInstance);
        for (View view : clickViews) {
            view.setOnClickListener(listener);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Opens url in a browser; tag names the click in the log when nothing can open it.
     */
    public void handleClick(String tag, XAdInstanceInfoExt adInstance, String url) {
        // A null or empty URL opens nothing and logs nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the view intent start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.getInstance().log(tag + " could not open " + url + ": " + e.getMessage());
        }
    }
}
