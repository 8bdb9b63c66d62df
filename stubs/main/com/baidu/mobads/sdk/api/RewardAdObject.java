// Stand-in for the loading SDK's reward-video ad, an ad service that is not rebuilt here. It keeps
// what it is loaded with, and showAd() sends "AdStarted". "rewardVerify" and "AdStopped" are sent
// only by a test's own call to send(), so no reward is ever granted on its own.
package com.baidu.mobads.sdk.api;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardAdObject {
    /** The last ad that was made, so a test can reach the one the code made. */
    public static volatile RewardAdObject last;

    private final Map<String, List<IOAdEventListener>> listeners = new HashMap<>();
    public JSONObject adParams;
    public JSONObject baseParams;
    public JSONObject requestParams;
    public String adInstances;
    public int shown;

    public RewardAdObject() {
        last = this;
    }

    public void addEventListener(String type, IOAdEventListener listener) {
        List<IOAdEventListener> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        list.add(listener);
    }

    public void load(JSONObject adParams, JSONObject baseParams, JSONObject requestParams,
                     String adInstances) {
        this.adParams = adParams;
        this.baseParams = baseParams;
        this.requestParams = requestParams;
        this.adInstances = adInstances;
    }

    public void showAd() {
        shown++;
        send("AdStarted");
    }

    public void send(final String type) {
        List<IOAdEventListener> list = listeners.get(type);
        if (list == null) {
            return;
        }
        for (IOAdEventListener listener : list) {
            listener.run(new IOAdEvent() {
                @Override
                public String getType() {
                    return type;
                }
            });
        }
    }
}
