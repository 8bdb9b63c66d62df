/*
 * Gives access to the first entry of a DramaResponse's separate "adItems" list, as an object or as
 * JSON, plus the response's playback items and stats. Every missing link in the chain from
 * response to first entry ends in null, or in an empty string for the JSON form.
 */
package com.baidu.mobads.container.nativecpu.drama.helper;

import com.baidu.mobads.container.XAdInstanceInfoExt;
import com.baidu.mobads.container.nativecpu.core.AdInstanceUtils;
import com.baidu.mobads.container.nativecpu.drama.model.DramaEntry;

import java.util.List;

public class DramaFirstAdHelper {
    DramaResponse response;

    public DramaFirstAdHelper(DramaResponse response) {
        this.response = response;
    }

    public List<DramaEntry> getItems() {
        return response != null ? response.getItems() : null;
    }

    /**
     * Takes index 0 without checking its type: an entry whose "type" was not "ad" has no instance,
     * so this then returns null.
     */
    public XAdInstanceInfoExt getFirstAdInstance() {
        if (response == null) {
            return null;
        }
        List<DramaEntry> adItems = response.getAdItems();
        if (adItems == null) {
            return null;
        }
        if (adItems.size() <= 0) {
            return null;
        }
        DramaEntry adItem = adItems.get(0);
        if (adItem == null) {
            return null;
        }
        return adItem.getAdInstance();
    }

    public String getFirstAdInstanceJson() {
        if (response == null) {
            return "";
        }
        List<DramaEntry> adItems = response.getAdItems();
        if (adItems == null) {
            return "";
        }
        if (adItems.size() <= 0) {
            return "";
        }
        DramaEntry adItem = adItems.get(0);
        if (adItem == null) {
            return "";
        }
        return AdInstanceUtils.toJson(adItem.getAdInstance());
    }

    /**
     * Never null: a default stats object with null report URLs stands in for a missing response.
     */
    public DramaResponse.DramaDcStats getDcStats() {
        return response != null ? response.getDcStats() : new DramaResponse.DramaDcStats(null);
    }

    public DramaResponse getResponse() {
        return response;
    }
}
