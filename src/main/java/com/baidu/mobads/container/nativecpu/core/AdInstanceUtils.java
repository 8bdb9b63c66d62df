package com.baidu.mobads.container.nativecpu.core;

import com.baidu.mobads.container.XAdInstanceInfoExt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Turns ad instances back into the JSON they were parsed from.
 */
public class AdInstanceUtils {

    /**
     * A null list gives "". A null ad in the list is kept as a JSON null.
     */
    public static String toJson(List<XAdInstanceInfoExt> adInstances) {
        if (adInstances == null) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (XAdInstanceInfoExt adInstance : adInstances) {
            // The original objects go in unchanged, so the output keeps every field the server
            // sent, not only those the getters read.
            array.put(adInstance != null ? adInstance.getOriginJsonObject() : JSONObject.NULL);
        }
        return array.toString();
    }

    public static String toJson(XAdInstanceInfoExt adInstance) {
        // A null ad gives "", matching the null list case.
        return adInstance != null ? adInstance.getOriginJsonObject().toString() : "";
    }
}
