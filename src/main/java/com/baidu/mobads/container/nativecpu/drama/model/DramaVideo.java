/*
 * Data holder for one drama episode, filled once from a JSON object with display fields, playback
 * details and a set of report URLs. Absent string keys become empty strings and absent numbers
 * zero; only the episode index, the pvid and a selected flag change afterwards.
 */
package com.baidu.mobads.container.nativecpu.drama.model;

import org.json.JSONObject;

public class DramaVideo {

    private String id;//视频ID
    private String nid;//唯一标识
    private String abstracts;//摘要信息
    private String coverImages;//视频封面Url
    /**
     * Boxed, but non-null after parsing a non-null object since optLong returns 0 for an absent
     * key; null only when built from a null object.
     */
    private Long duration;//视频时长
    private String publishAt;//视频发布时间
    private String title;//视频标题
    private String playUrl;//视频播放地址Url
    private int videoHeight;//视频高度
    private int videoWidth;//视频宽度
    /**
     * Zero-based: holds the reply's numOfEpisode minus one.
     */
    private int episodeIndex;//第N集
    private String colTitle;//所属合集标题
    private String colAuthor;//所属合集创造单位
    //视频选择浮层 点击/滑动-跳转播放 上报
    private String collectDC;
    /**
     * Each of these report URLs is an empty string when its key is absent from the reply.
     */
    private String selectionsClickDC;
    private String selectionsSlideDC;
    private String playProgressDC;
    private String playCompleteDC;
    private String videoClickDC;
    private String videoShowDC;//视频展示上报
    private String videoPvid;
    private String videoPvDC;//视频播放上报
    /**
     * Set by callers; not read from the reply.
     */
    private boolean selected;

    /**
     * A null object leaves every string and the duration null and all ints at 0, including
     * episodeIndex.
     */
    public DramaVideo(JSONObject object) {
        parseFrom(object);
    }

    private void parseFrom(JSONObject json) {
        if (json != null) {
            id = json.optString("id", "");
            nid = json.optString("nid", "");
            abstracts = json.optString("abstracts", "");
            coverImages = json.optString("coverImages", "");
            duration = json.optLong("duration");
            publishAt = json.optString("publishAt", "");
            title = json.optString("title", "");
            playUrl = json.optString("playUrl", "");
            videoHeight = json.optInt("videoHeight");
            videoWidth = json.optInt("videoWidth");
            // numOfEpisode 1 gives index 0 and 3 gives 2; when the key is absent the fallback -1
            // becomes -2, distinct from the index of any positive episode number.
            episodeIndex = json.optInt("numOfEpisode", -1) - 1;
            colTitle = json.optString("colTitle", "");
            colAuthor = json.optString("colAuthor", "");
            collectDC = json.optString("collectDC", "");
            selectionsClickDC = json.optString("selectionsClickDC", "");
            selectionsSlideDC = json.optString("selectionsSlideDC", "");
            playProgressDC = json.optString("playProgressDC", "");
            playCompleteDC = json.optString("playCompleteDC", "");
            videoShowDC = json.optString("videoShowDC", "");
            videoClickDC = json.optString("videoClickDC", "");
            videoPvDC = json.optString("videoPvDC", "");
            videoPvid = json.optString("videoPvid", "");
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getPlayProgressDC() {
        return playProgressDC;
    }

    public String getSelectionsSlideDC() {
        return selectionsSlideDC;
    }

    public String getSelectionsClickDC() {
        return selectionsClickDC;
    }

    public String getCollectDC() {
        return collectDC;
    }

    public String getTitle() {
        return title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public String getPublishAt() {
        return publishAt;
    }

    public Long getDuration() {
        return duration;
    }

    public String getCoverImages() {
        return coverImages;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public String getNid() {
        return nid;
    }

    public String getId() {
        return id;
    }

    public String getPlayCompleteDC() {
        return playCompleteDC;
    }

    public String getVideoShowDC() {
        return videoShowDC;
    }

    public String getVideoClickDC() {
        return videoClickDC;
    }

    /**
     * Also written by DramaEntry.setProgress, which truncates a float progress into this field.
     */
    public void setEpisodeIndex(int episodeIndex) {
        this.episodeIndex = episodeIndex;
    }

    /**
     * Read back by DramaEntry.getProgress as the entry's progress.
     */
    public int getEpisodeIndex() {
        return episodeIndex;
    }

    public String getColAuthor() {
        return colAuthor;
    }

    public String getColTitle() {
        return colTitle;
    }

    public String getVideoPvid() {
        return videoPvid;
    }

    public String getVideoPvDC() {
        return videoPvDC;
    }

    /**
     * Lets the pvid parsed from the reply be replaced later.
     */
    public void setVideoPvid(String videoPvid) {
        this.videoPvid = videoPvid;
    }
}
