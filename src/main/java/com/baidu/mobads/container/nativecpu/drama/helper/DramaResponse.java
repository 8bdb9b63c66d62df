/*
 * Parses the raw JSON reply for a short-drama page into settings, report URLs, a cached baiduid, a
 * playback list, an ad list and a content-info entry. The constructor fills these in that order
 * inside one try block, so a failure partway keeps what was parsed and leaves the rest at their
 * declared values. The nested DramaDcStats fires report URLs, and DramaSettings holds playback
 * switches plus a per-nid lock counter persisted in shared preferences.
 */
package com.baidu.mobads.container.nativecpu.drama.helper;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.container.nativecpu.core.CpuModel;
import com.baidu.mobads.container.nativecpu.stats.BaiduIdStore;
import com.baidu.mobads.container.nativecpu.stats.StayReporter;
import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;
import com.baidu.mobads.container.util.DcSender;
import com.baidu.mobads.container.util.ErrorLogger;
import com.baidu.mobads.container.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DramaResponse implements CpuModel {
    private DramaDcStats dcStats;
    private DramaSettings settings;
    private DramaEntry contentInfo;
    private List<DramaEntry> items = new ArrayList<>();
    private List<DramaEntry> adItems = new ArrayList<>();

    /**
     * Only malformed top-level JSON escapes as JSONException; any later error is logged and
     * swallowed, leaving fields not yet reached as declared (empty lists, null settings, stats and
     * contentInfo).
     */
    public DramaResponse(Context context, String rawResponse) throws JSONException {
        JSONObject json = new JSONObject(rawResponse);
        try {
            JSONObject actionParams = json.optJSONObject("actionParams");
            if (actionParams != null) {
                settings = new DramaSettings(actionParams);
            }
            //统计信息
            dcStats = new DramaDcStats(json);
            //缓存 baiduid
            String baiduId = json.optString("baiduid");
            // An empty or missing baiduid is not saved.
            if (!TextUtils.isEmpty(baiduId)) {
                BaiduIdStore.save(context, baiduId);
            }
            //播放列表集
            items.addAll(parseItemList(json, "items"));
            //广告活动列表集
            adItems.addAll(parseItemList(json, "adItems"));
            //内容集ContentInfo信息
            parseContentInfo(json);
        } catch (Exception e) {
            ErrorLogger.getInstance().log(e.getMessage());
        }
    }

    /**
     * optJSONObject yields null when the key is absent; DramaEntry then catches the resulting
     * error and leaves an entry with no type or payload, so contentInfo is non-null once this
     * runs.
     */
    private void parseContentInfo(JSONObject json) {
        JSONObject contentObject = json.optJSONObject("contentInfo");
        contentInfo = new DramaEntry(contentObject);
    }

    public List<DramaEntry> getAdItems() {
        return adItems;
    }

    public DramaEntry getContentInfo() {
        return contentInfo;
    }

    public List<DramaEntry> getItems() {
        return items;
    }

    /**
     * Lazily swaps in an all-default settings object so callers never receive null; getDcStats
     * does the same for stats.
     */
    public DramaSettings getSettings() {
        if (settings == null) {
            settings = new DramaSettings(null);
        }
        return settings;
    }

    public DramaDcStats getDcStats() {
        if (dcStats == null) {
            dcStats = new DramaDcStats(null);
        }
        return dcStats;
    }

    /**
     * Returns an empty list when the key is missing or not an array, since getJSONArray throws and
     * the outer catch takes it; an element that is not an object is logged and skipped, so one bad
     * element does not drop its siblings.
     */
    private List<DramaEntry> parseItemList(JSONObject json, String key) {
        List<DramaEntry> entries = new ArrayList<>();
        try {
            JSONArray items = json.getJSONArray(key);
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    try {
                        JSONObject object = items.getJSONObject(i);
                        if (object != null) {
                            entries.add(new DramaEntry(object));
                        }
                    } catch (JSONException e) {
                        ErrorLogger.getInstance().log(e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(e.getMessage());
        }
        return entries;
    }

    /**
     * Holds the two report URLs read from the top-level reply; built from null, both stay null.
     */
    public static class DramaDcStats {
        private String stayOnDC;
        private String showDC;

        public DramaDcStats(JSONObject json) {
            if (json != null) {
                stayOnDC = json.optString("stayOnDC", "");
                showDC = json.optString("showDC", "");
            }
        }

        public void reportStay(String pvId, String hitTag) {
            StayReporter.getInstance().report(stayOnDC, pvId, hitTag, 0f);
        }

        /**
         * Does nothing when showDC is null or empty, as in a default stats object.
         */
        public void triggerShow() {
            if (!TextUtils.isEmpty(showDC)) {
                reportDc(showDC);
            }
        }

        private void reportDc(String url) {
            DcSender.send(url);
        }
    }

    /**
     * Field initializers and the optInt fallbacks share the same defaults, so a null actionParams
     * and a missing key give identical values: 1 for the autoplay, previous, next and exit-ads
     * fields, 0 for showCollect, 5 for videoCountLock and 1 for unlockCount.
     */
    public static class DramaSettings {
        private int autoplayNextEpisode = 1;
        private int showPreviousSmallVideo = 1;
        private int showNextSmallVideo = 1;
        private int showCollect = 0;
        private int videoCountLock = 5;
        private int unlockCount = 1;
        private int showExitAds = 1;

        public DramaSettings(JSONObject json) {
            if (json != null) {
                autoplayNextEpisode = json.optInt("autoplayNextEpisode", 1);
                showPreviousSmallVideo = json.optInt("showPreviousSmallVideo", 1);
                showNextSmallVideo = json.optInt("showNextSmallVideo", 1);
                showCollect = json.optInt("showCollect", 0);
                videoCountLock = json.optInt("videoCountLock", 5);
                unlockCount = json.optInt("unlockCount", 1);
                showExitAds = json.optInt("showExitAds", 1);
            }
        }

        public int getAutoplayNextEpisode() {
            return autoplayNextEpisode;
        }

        public int getShowPreviousSmallVideo() {
            return showPreviousSmallVideo;
        }

        public int getShowNextSmallVideo() {
            return showNextSmallVideo;
        }

        public int getShowCollect() {
            return showCollect;
        }

        public int getVideoCountLock() {
            return videoCountLock;
        }

        public int getUnlockCount() {
            return unlockCount;
        }

        public int getShowExitAds() {
            return showExitAds;
        }

        /**
         * Reloads the lock from the "cpu_drama_file" preferences keyed by nid, falling back to the
         * in-memory value, then advances it only when currentVideoPosition is exactly one past it:
         * with a stored lock of 5, position 6 raises and persists it to 6, while position 5 or 7
         * leaves it at 5.
         */
        public void updateVideoCountLock(Context context, String nid, int currentVideoPosition) {
            SPUtils spUtils = new SPUtils(context, "cpu_drama_file");
            videoCountLock = spUtils.getInt(nid, videoCountLock);
            if (currentVideoPosition - 1 == videoCountLock) {
                videoCountLock = currentVideoPosition;
                spUtils.putInt(nid, currentVideoPosition);
            }
        }
    }
}
