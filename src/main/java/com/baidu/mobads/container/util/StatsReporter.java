/*
 * Collects stats fields as query parameters in a builder and, on send, hands the stats address
 * joined with that query to DcSender. The address is set for the whole process through one static
 * field.
 */
package com.baidu.mobads.container.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Sends stats events to the stats address that the container was given.
 */
public class StatsReporter {
    /**
     * volatile so an address set on one thread is seen by builders sending on another.
     */
    private static volatile String serverUrl;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static class Builder {
        private final Uri.Builder uri = new Uri.Builder();

        public static Builder create(Context context) {
            return new Builder();
        }

        public Builder eventId(int eventId) {
            return param("eventId", String.valueOf(eventId));
        }

        public Builder channel(String channel) {
            return param("channel", channel);
        }

        public Builder param(String key, String value) {
            uri.appendQueryParameter(key, value);
            return this;
        }

        /**
         * Sends nothing while no stats address is set.
         */
        public void send() {
            if (!TextUtils.isEmpty(serverUrl)) {
                // The built Uri holds only a query, so with eventId 3 and channel "a" the sent
                // text is the address followed by ?eventId=3&channel=a.
                DcSender.send(serverUrl + uri.build().toString());
            }
        }
    }
}
