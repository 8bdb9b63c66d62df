/*
 * Wraps one element of a drama reply list, decoding its "data" string by its "type" tag into at
 * most one payload: an ad instance, a playlet collection or a video. Progress lives on the video
 * when there is one and in a local float otherwise.
 */
package com.baidu.mobads.container.nativecpu.drama.model;

import com.baidu.mobads.container.XAdInstanceInfoExt;
import com.baidu.mobads.container.nativecpu.core.drama.DramaType;
import com.baidu.mobads.container.util.ErrorLogger;

import org.json.JSONObject;

public class DramaEntry {

    private DramaType type;
    private DramaVideo video;
    private XAdInstanceInfoExt adInstance;
    private PlayletCollection collection;
    /**
     * -1 until set; read back only when the entry holds no video.
     */
    private float progress = -1;

    private static final String typeAd = "ad";
    private static final String typeCol = "playletCol";
    private static final String typeSelectionVideo = "playletSelectionVideo";
    private static final String typeDrawVideo = "playletDrawVideo";

    /**
     * Wraps an already parsed video as a video entry.
     */
    public DramaEntry(DramaVideo video) {
        type = DramaType.DRAMA_TYPE_VIDEO;
        this.video = video;
    }

    /**
     * An unknown type leaves type and every payload null, and so does any parse failure, including
     * a null object or a "data" value that is not JSON text, since the catch-all logs and swallows
     * it. The type is assigned after its payload is built, so a typed entry always has its
     * payload.
     */
    public DramaEntry(JSONObject object) {
        try {
            String typeString = object.optString("type", "");
            String dataString = object.optString("data", "");
            dataString = dataString.replaceAll("\\\"", "\"");
            JSONObject dataObject = new JSONObject(dataString);
            if (typeAd.equals(typeString)) {
                adInstance = new XAdInstanceInfoExt(dataObject);
                type = DramaType.DRAMA_TYPE_AD;
            } else if (typeCol.equals(typeString)) {
                collection = new PlayletCollection(dataObject);
                type = DramaType.DRAMA_TYPE_CONTENT;
            } else if (typeSelectionVideo.equals(typeString)) {
                video = new DramaVideo(dataObject);
                type = DramaType.DRAMA_TYPE_VIDEO;
            } else if (typeDrawVideo.equals(typeString)) {
                video = new DramaVideo(dataObject);
                type = DramaType.DRAMA_TYPE_VIDEO;
            }
        } catch (Throwable e) {
            ErrorLogger.getInstance().log("Create CPU template instance error for parsing Json.");
        }
    }

    /**
     * With a video, the value is truncated to an int episode index, so 2.7 is stored and read back
     * as 2.0.
     */
    public void setProgress(float progress) {
        if (video != null) {
            video.setEpisodeIndex((int) progress);
        } else {
            this.progress = progress;
        }
    }

    public float getProgress() {
        return video != null ? video.getEpisodeIndex() : progress;
    }

    public DramaType getType() {
        return type;
    }

    public PlayletCollection getCollection() {
        return collection;
    }

    public DramaVideo getVideo() {
        return video;
    }

    public XAdInstanceInfoExt getAdInstance() {
        return adInstance;
    }
}
