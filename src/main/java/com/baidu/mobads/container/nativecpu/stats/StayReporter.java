package com.baidu.mobads.container.nativecpu.stats;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mobads.container.util.DcSender;

/**
 * Sends how long a page was stayed on to the page's stay URL.
 */
public class StayReporter {
    /**
     * One shared instance, made when the class loads.
     */
    private static final StayReporter INSTANCE = new StayReporter();

    public static StayReporter getInstance() {
        return INSTANCE;
    }

    /**
     * An empty or null URL sends nothing.
     */
    public void report(String url, String pvId, String hitTag, float progress) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Parameters are appended, so a URL that already carries pvid gets a second one. Progress
        // is sent as float text, so 0.5 becomes "0.5".
        DcSender.send(Uri.parse(url).buildUpon()
                .appendQueryParameter("pvid", pvId)
                .appendQueryParameter("hittag", hitTag)
                .appendQueryParameter("progress", String.valueOf(progress))
                .build().toString());
    }
}
