/*
 * Builds each request URL from the server address, a path, the app id and the channel, queues it
 * on a single worker thread, reads the whole body with a plain HTTP GET, and wraps it in a
 * DramaResponse. Success and failure both end on the main thread, as onLoaded with a
 * DramaItemsHelper or as onError after the failure is logged. The same server address, with /stats
 * added, is set as the stats endpoint when the object is made.
 */
package com.baidu.mobads.container.nativecpu.feed.drama;

import android.content.Context;
import android.net.Uri;

import com.baidu.mobads.container.adrequest.AdContainer;
import com.baidu.mobads.container.nativecpu.core.drama.CpuAdConfig;
import com.baidu.mobads.container.nativecpu.drama.feed.DramaFeedContainer;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaItemsHelper;
import com.baidu.mobads.container.nativecpu.drama.helper.DramaResponse;
import com.baidu.mobads.container.nativecpu.drama.model.DramaVideo;
import com.baidu.mobads.container.util.ErrorLogger;
import com.baidu.mobads.container.util.StatsReporter;
import com.baidu.mobads.container.util.UiThreadHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The drama requests to the content and ad server whose address the host gives. They are sent one
 * after another, in the order they were made; each answer is parsed off the main thread and handed
 * to its listener on the main thread, so answers arrive in that order too.
 */
public class SdkApi implements AdContainer, CpuAdConfig {
    private final Context context;
    private final String serverUrl;
    private final String appId;
    private final String channel;
    /**
     * A single thread, so a slow or timed-out request delays every request queued after it.
     */
    private final ExecutorService requests = Executors.newSingleThreadExecutor();

    public SdkApi(Context context, String serverUrl, String appId, String channel) {
        // The application context is kept rather than the one passed in, so an activity passed
        // here is not held on to.
        this.context = context.getApplicationContext();
        this.serverUrl = serverUrl;
        this.appId = appId;
        this.channel = channel;
        StatsReporter.setServerUrl(serverUrl + "/stats");
    }

    public Context getContext() {
        return context;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getProd() {
        return "drama";
    }

    /**
     * Pages start at 1.
     */
    public void loadFeed(int page, DramaFeedContainer.OnLoadListener listener) {
        request(uri("feed").appendQueryParameter("page", String.valueOf(page)), listener);
    }

    public void loadDrama(String id, String subVideoId, DramaFeedContainer.OnLoadListener listener) {
        // String.valueOf turns a null subVideoId into the text null rather than leaving the
        // parameter out.
        request(uri("drama").appendQueryParameter("id", id)
                .appendQueryParameter("subVideoId", String.valueOf(subVideoId)), listener);
    }

    public void loadEpisodes(int loadType, String id, String videoId, int representType, int lastRepresent,
                             DramaFeedContainer.OnLoadListener listener) {
        // loadType, representType and lastRepresent are sent as their decimal text.
        request(uri("episodes").appendQueryParameter("id", id)
                .appendQueryParameter("videoId", String.valueOf(videoId))
                .appendQueryParameter("loadType", String.valueOf(loadType))
                .appendQueryParameter("representType", String.valueOf(representType))
                .appendQueryParameter("lastRepresent", String.valueOf(lastRepresent)), listener);
    }

    public void loadDramaInfo(String id, DramaFeedContainer.OnLoadListener listener) {
        request(uri("info").appendQueryParameter("id", id), listener);
    }

    public void requestAd(String placement, DramaVideo video, DramaFeedContainer.OnLoadListener listener) {
        // With no video, videoId and pvid are sent as empty values, not dropped.
        request(uri("ad").appendQueryParameter("placement", placement)
                .appendQueryParameter("videoId", video != null ? video.getId() : "")
                .appendQueryParameter("pvid", video != null ? video.getVideoPvid() : ""), listener);
    }

    private Uri.Builder uri(String path) {
        // Every path gets appid and channel first; the caller's parameters follow them.
        return Uri.parse(serverUrl).buildUpon().appendPath(path)
                .appendQueryParameter("appid", appId).appendQueryParameter("channel", channel);
    }

    private void request(final Uri.Builder uri, final DramaFeedContainer.OnLoadListener listener) {
        requests.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both the fetch and the parsing happen on the worker thread; only the
                    // listener call moves to the main thread.
                    final DramaResponse response = new DramaResponse(context, get(uri.build().toString()));
                    UiThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoaded(new DramaItemsHelper(response));
                        }
                    });
                } catch (Exception e) {
                    // Any exception, from the connection, an error status or parsing, is logged
                    // with the full URL and turned into onError.
                    ErrorLogger.getInstance().log("request failed: " + uri + " " + e.getMessage());
                    UiThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The connect and each read may wait up to 5 seconds.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the body in 8 KB chunks until the stream ends.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // The connection is closed whether the read succeeds or throws.
            connection.disconnect();
        }
    }
}
