/*
 * Describes a short-drama collection parsed from one JSON object whose collection fields carry a
 * "col" prefix. The same object is read a second time by DramaVideo, so the collection also
 * carries a DramaVideo built from the unprefixed keys of that object.
 */
package com.baidu.mobads.container.nativecpu.drama.model;

import org.json.JSONObject;

public class PlayletCollection {

    private String nid;//内容唯一标识
    private String abstracts;//摘要
    private String desc;//描述
    private String rmbImage;//合集封面地址
    private String source;//来源
    private String title;//内容标题
    private int represent;//代表作品选集号
    private int height;//封面图高度
    private int width;//封面图的宽度
    private String clickDC;//短剧合集点击上报
    private String showDC;//短剧合集曝光上报
    private String extra;
    private DramaVideo video;

    /**
     * parseFrom dereferences the object without a null check; when built through DramaEntry, a
     * failure here is caught and the entry is left without a collection.
     */
    public PlayletCollection(JSONObject object) {
        parseFrom(object);
        // The video sees the same keys, so its colTitle matches this title, while its own title
        // comes from the unprefixed "title" key.
        video = new DramaVideo(object);
    }

    private void parseFrom(JSONObject json) {
        nid = json.optString("colNid", "");
        abstracts = json.optString("colAbstracts", "");
        desc = json.optString("colDesc", "");
        rmbImage = json.optString("colRmbImage", "");
        source = json.optString("colSource", "");
        title = json.optString("colTitle", "");
        // Numeric fields default to 0 when absent.
        represent = json.optInt("colRepresent");
        height = json.optInt("colHeight");
        width = json.optInt("colWidth");
        clickDC = json.optString("colClickDC", "");
        showDC = json.optString("colShowDC", "");
    }

    public String getNid() {
        return nid;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public String getDesc() {
        return desc;
    }

    public String getRmbImage() {
        return rmbImage;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public int getRepresent() {
        return represent;
    }

    public String getClickDC() {
        return clickDC;
    }

    public String getShowDC() {
        return showDC;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public DramaVideo getVideo() {
        return video;
    }
}
