package com.baidu.mobads.container;

import org.json.JSONObject;

/**
 * One ad instance as the server sends it. The original JSON is kept so that the ad can be handed
 * on as it came.
 */
public class XAdInstanceInfoExt {
    private final JSONObject originJson;

    public XAdInstanceInfoExt(JSONObject json) {
        // A null object becomes an empty one, so every getter below returns its default instead of
        // throwing.
        this.originJson = json != null ? json : new JSONObject();
    }

    public JSONObject getOriginJsonObject() {
        return originJson;
    }

    /**
     * Text getters give "" when the key is missing.
     */
    public String getTitle() {
        return originJson.optString("title", "");
    }

    public String getMainPictureUrl() {
        return originJson.optString("image", "");
    }

    public String getClickThroughUrl() {
        return originJson.optString("curl", "");
    }

    public String getClickDC() {
        return originJson.optString("clickDC", "");
    }

    public String getPrivacyLink() {
        return originJson.optString("privacy_link", "");
    }

    public String getPermissionLink() {
        return originJson.optString("permission_link", "");
    }

    /**
     * A missing or non-numeric size reads as 0.
     */
    public int getMainMaterialWidth() {
        return originJson.optInt("w");
    }

    public int getMainMaterialHeight() {
        return originJson.optInt("h");
    }
}
